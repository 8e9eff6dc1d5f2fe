/*
 * Unpacks a zip from the app's assets, named after the package plus ".zip", into two places: the
 * app directory under /data/data and a folder under Android/data on external storage. Both methods
 * follow the same steps. Each looks up the package info into the shared info field, builds and
 * creates the target directory, then streams each zip entry to a file beneath it. Existing entries
 * are kept unless overwrite is true, and any IOException ends the unpacking quietly, leaving
 * already written entries in place.
 */
package ZalreFen.SonMorning;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ArchivingCode {
	
	/**
	 * The package name plus this suffix names the asset, for example "com.example.app" gives
	 * "com.example.app.zip".
	 */
	public static String archiveSuffix = ".zip";
	/**
	 * While this is false, an entry whose file or directory already exists is skipped rather than
	 * rewritten.
	 */
	public static boolean overwrite = false;
	/**
	 * Both methods reassign this shared field, so it holds the last package lookup.
	 */
	public static PackageInfo info = null;
	
	public static String Private = "/data/data/";
	public static String Separator = "/";
	public static String Android = "/Android/data/";
	
	public static void PrivateArchives(Context context) {
		try {
			info =  context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		// The package name from the lookup above names both the asset and the target folder.
		String packageName = info.packageName;
		String codeName = packageName+archiveSuffix;

		String PPath = Private + packageName;
		String CodePath = PPath + Separator;

		File codeFileDocument = new File(CodePath);
		if (!codeFileDocument.exists()) {
			codeFileDocument.mkdirs();
		}

		// Try-with-resources closes both streams even when an entry fails partway.
		try (InputStream inputStream = context.getAssets().open(codeName);
				ZipInputStream codeInputStream = new ZipInputStream(inputStream)) {
			// Unpack the archive bundled in the assets
			ZipEntry codeZipEntry = codeInputStream.getNextEntry();
			// A single 1 MiB buffer is reused for every entry.
			byte[] buffer = new byte[1024 * 1024];
			int count = 0;
			while (codeZipEntry != null) {
				if (codeZipEntry.isDirectory()) {
					// CodePath already ends in a slash, so the joined path has a doubled
					// separator, which File collapses. Because mkdir creates only the last level,
					// parent directories must already exist from earlier entries.
					File entryFile = new File(CodePath + File.separator + codeZipEntry.getName());
					if (overwrite || !entryFile.exists()) {
						entryFile.mkdir();
					}
				} else {
					File entryFile = new File(CodePath + File.separator + codeZipEntry.getName());
					if (overwrite || !entryFile.exists()) {
						// The inner loop stops when read signals the end of the current entry, so
						// each file receives only its own entry's bytes.
						entryFile.createNewFile();
						try (FileOutputStream fos = new FileOutputStream(entryFile)) {
							while ((count = codeInputStream.read(buffer)) > 0) {
								fos.write(buffer, 0, count);
							}
						}
					}
				}
				// Moving to the next entry skips any unread data of the current one, so bytes from
				// skipped entries never reach the next file.
				codeZipEntry = codeInputStream.getNextEntry();
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Same unpacking as PrivateArchives, but rooted in the package folder under Android/data on
	 * external storage.
	 */
	public static void AndroidArchives(Context context) {
			try {
				info =  context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {			
			}
			String DirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath();//外存储器根目录	

			String packageName = info.packageName;
			String codeName = packageName+archiveSuffix;

			// For example, a root of "/storage/emulated/0" gives
			// "/storage/emulated/0/Android/data/" followed by the package name.
			String SDPath = DirectoryPath + Android + packageName;
			String CodePath = SDPath + Separator;

			File codeFileDocument = new File(CodePath);
			if (!codeFileDocument.exists()) {
				codeFileDocument.mkdirs();
			}

			try (InputStream inputStream = context.getAssets().open(codeName);
					ZipInputStream codeInputStream = new ZipInputStream(inputStream)) {
				// Unpack the archive bundled in the assets
				ZipEntry codeZipEntry = codeInputStream.getNextEntry();
				byte[] buffer = new byte[1024 * 1024];
				int count = 0;
				while (codeZipEntry != null) {
					if (codeZipEntry.isDirectory()) {
						File entryFile = new File(CodePath + File.separator + codeZipEntry.getName());
						if (overwrite || !entryFile.exists()) {
							entryFile.mkdir();
						}
					} else {
						File entryFile = new File(CodePath + File.separator + codeZipEntry.getName());
						if (overwrite || !entryFile.exists()) {
							entryFile.createNewFile();
							try (FileOutputStream fos = new FileOutputStream(entryFile)) {
								while ((count = codeInputStream.read(buffer)) > 0) {
									fos.write(buffer, 0, count);
								}
							}
						}
					}
					// Advancing here skips the unread data of an entry that was left as it was,
					// keeping each file aligned with its own entry.
					codeZipEntry = codeInputStream.getNextEntry();
				}
			} catch (IOException e) {
			}
	}

}
