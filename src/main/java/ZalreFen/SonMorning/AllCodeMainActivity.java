/*
 * On creation, the activity passes its context to a static routine. That routine first runs the
 * asset unpacking and the timed overlay in AllCodeSynthesis, then shows a long toast rendered from
 * HTML. The toast text is built by a chain of static string fields, and each field appends one
 * coloured font element to the field above it. Static initializers run in textual order, so each
 * field can read its predecessor, and the last field, ToastText, holds the whole sequence.
 */
package ZalreFen.SonMorning;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.Toast;

public class AllCodeMainActivity extends Activity {

	/**
	 * No content view is set; the only visible output is the overlay window and the toast that
	 * onCreat starts.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreat(this);
	}  
	
    /**
     * CallCode runs to completion first, including its synchronous unpacking, so the overlay
     * window is added before the toast is queued.
     */
    public static void onCreat(Context context) {  
    	AllCodeSynthesis.CallCode(context);
    	StartPrompt(context);
    }

	public static void StartPrompt(Context context){
		// Html.fromHtml turns each font tag into a coloured span, so every character shows in its
		// own colour.
		Toast.makeText(context,Html.fromHtml(ToastText),Toast.LENGTH_LONG).show();
	}
	
    /**
     * Each Toast field below is the previous field plus one more font element; of the whole chain,
     * only ToastText is read by the code.
     */
    public static String Toast1 =  "<font color='#E6FB00'>甲</font>";
    public static String Toast2 =  Toast1+"<font color='#00FB32'>乙</font>";
    public static String Toast3 =  Toast2+"<font color='#90CAF9'>丙</font>";
	public static String Toast4 =  Toast3+"<font color='#42A5F5'>丁</font>";
	public static String Toast5 =  Toast4+"<font color='#424242'>╰</font>";
	public static String Toast6 =  Toast5+"<font color='#FFAB91'>戊</font>";
	public static String Toast7 =  Toast6+"<font color='#F57C00'>己</font>";
	public static String Toast8 =  Toast7+"<font color='#FFE57F'>庚</font>";
	public static String Toast9 =  Toast8+"<font color='#C6FF00'>辛</font>";
	public static String Toast10 = Toast9+"<font color='#B9F6CA'>【</font>";
	public static String Toast11 = Toast10+"<font color='#00E5FF'>壬</font>";
	public static String Toast12 = Toast11+"<font color='#B3E5FC'>癸</font>";
	public static String Toast13 = Toast12+"<font color='#B9F6CA'>】</font>";
	public static String Toast14 = Toast13+"<font color='#E6FB00'>甲</font>";
	public static String Toast15 = Toast14+"<font color='#424242'>╰</font>";
	
	/**
	 * Toastc and Toastcc are ordinary links in the same chain, and the next field reads each of
	 * them.
	 */
	public static String Toastc = Toast15+"<font color='#FFAB91'>戊</font>";
	public static String Toast16 = Toastc+"<font color='#FFCDD2'>欢</font>";
	public static String Toast17 = Toast16+"<font color='#E57373'>迎</font>";
	public static String Toast18 = Toast17+"<font color='#F48FB1'>加</font>";
	public static String Toastcc = Toast18+"<font color='#B2EBF2'>入</font>";
	public static String Toast19 = Toastcc+"<font color='#CE93D8'>团</font>";
	public static String Toast20 = Toast19+"<font color='#B39DDB'>队</font>";
	public static String Toast21 = Toast20+"<font color='#9FA8DA'>交</font>";
	public static String Toast22 = Toast21+"<font color='#536DFE'>流</font>";
	public static String Toast23 = Toast22+"<font color='#FF8A65'>群</font>";
	/**
	 * This element has no text, so it adds nothing visible to the toast.
	 */
	public static String Toast24 = Toast23+"<font color='#00FB32'></font>";
	public static String Toast25 = Toast24+"<font color='#E3F2FD'>：</font>";
	public static String Toast26 = Toast25+"<font color='#E6EE9C'>1</font>";
	public static String Toast27 = Toast26+"<font color='#D4E157'>2</font>";
	public static String Toast28 = Toast27+"<font color='#C0CA33'>3</font>";
	public static String Toast29 = Toast28+"<font color='#9E9D24'>4</font>";
	public static String Toast30 = Toast29+"<font color='#FFF176'>5</font>";
	public static String Toast31 = Toast30+"<font color='#FBC02D'>6</font>";
	public static String Toast32 = Toast31+"<font color='#FFF176'>7</font>";
	public static String Toast33 = Toast32+"<font color='#FBC02D'>8</font>";
	/**
	 * This is the complete markup that StartPrompt renders.
	 */
	public static String ToastText = Toast33+"<font color='#F57F17'>9</font>";	
}
