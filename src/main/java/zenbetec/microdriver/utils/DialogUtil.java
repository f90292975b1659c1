/*
 * Builds and shows Android AlertDialogs for the app's prompts: tips, yes/no questions, results,
 * errors, a network-settings prompt, and single- or multi-choice lists. Every message-style entry
 * point first checks that the host Activity is not finishing and returns silently if it is, so no
 * dialog is attached to a closing screen. The general baseDialog overloads treat -1 (resource ids,
 * icon) or null (text) as "leave this part out". The shorter overloads fill in a fixed alert icon,
 * the tip or error title and the sure/cancel labels. The list helpers resolve resource ids and
 * then funnel into one CharSequence builder each.
 */
package zenbetec.microdriver.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.content.Intent;
import android.provider.Settings;

import zenbetec.microdriver.activity.R;

public class DialogUtil {

	// base builder

	public static void baseDialog(Context context, int title, int msg,
			int icon, int posButton, int negButton,OnClickListener posListener,OnClickListener negListener) {
		
		// The context must be an Activity, since the cast throws ClassCastException for an
		// application or service context; the same precondition holds for every helper below that
		// makes this check.
		if(((Activity) context).isFinishing()){
			return ;
		}
		
		

		// Each part is set only when its argument is not -1, so passing -1 drops the title,
		// message, icon or that button. A button given a null listener still closes the dialog
		// when pressed.
		Builder dialog = new Builder(context);
		if (title != -1) {
			dialog.setTitle(title);
		}
		if (msg != -1) {
			dialog.setMessage(msg);
		}
		if (icon != -1) {
			dialog.setIcon(icon);
		}
		
		if (posButton != -1) {
			dialog.setPositiveButton(posButton, posListener);
		}
		if (negButton != -1) {
			dialog.setNegativeButton(negButton,negListener);
		}
		AlertDialog alertDialog = dialog.create();

		alertDialog.show();
	}

	/**
	 * Same shape as the int overload but with literal text: here null, not -1, omits the title,
	 * message or a button, while the icon still uses -1 as its sentinel.
	 */
	public static void baseDialog(Context context, CharSequence title,
			CharSequence msg, int icon, CharSequence posButton,
			CharSequence negButton,OnClickListener posListener, OnClickListener negListener) {
		
		if(((Activity) context).isFinishing()){
			return ;
		}

		Builder dialog = new Builder(context);
		if (title != null) {
			dialog.setTitle(title);
		}
		if (msg != null) {
			dialog.setMessage(msg);
		}
		if (icon != -1) {
			dialog.setIcon(icon);
		}
		
		if (posButton != null) {
			dialog.setPositiveButton(posButton, posListener);
		}
		if (negButton != null) {
			dialog.setNegativeButton(negButton, negListener);
		}
		// Builder.show() creates and shows in one step, the same as the create() and show() pair
		// in the int overload.
		dialog.show();
	}

	// tips dialog

	public static void baseDialog(Context ctx, int msg) {
		if(((Activity) ctx).isFinishing()){
			return ;
		}
		
		// Tip dialog with the fixed alert icon, the tip title and a single sure button whose null
		// listener only closes it.
		new AlertDialog.Builder(ctx).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.dialog_type_tip).setMessage(msg).setPositiveButton(R.string.sure, null)
				.show();
	}

	public static void baseDialog(final Context ctx, CharSequence msg,OnClickListener posListener) {
		if(((Activity) ctx).isFinishing()){
			return ;
		}
		
		new AlertDialog.Builder(ctx).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.dialog_type_tip).setMessage(msg).setPositiveButton(R.string.sure, posListener)
				.show();
	}
	
	/**
	 * Adds a cancel button to the tip dialog; either listener may be null, in which case that
	 * button only dismisses.
	 */
	public static void baseDialog(final Context ctx, CharSequence msg,OnClickListener posListener,OnClickListener negListener) {
		if(((Activity) ctx).isFinishing()){
			return ;
		}
		
		new AlertDialog.Builder(ctx).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.dialog_type_tip).setMessage(msg).setPositiveButton(R.string.sure, posListener)
				.setNegativeButton(R.string.cancel, negListener).show();
	}
	
	public static void baseDialog(Context ctx, CharSequence msg) {
		if(((Activity) ctx).isFinishing()){
			return ;
		}
		
		new AlertDialog.Builder(ctx).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.dialog_type_tip).setMessage(msg).setPositiveButton(R.string.sure, null)
				.show();
	}	

	// ask dialog
	public static void askDialog(Context ctx, int title, int msg, int icon,
			OnClickListener yes, OnClickListener no) {
		if(((Activity) ctx).isFinishing()){
			return ;
		}
		
		// Unlike baseDialog, every part is set unconditionally, so -1 is not a sentinel here; sure
		// runs yes and cancel runs no.
		Builder dialog = new AlertDialog.Builder(ctx);
		dialog.setIcon(icon).setTitle(title).setMessage(msg).setPositiveButton(R.string.sure, yes)
				.setNegativeButton(R.string.cancel, no).show();
	}

	// result dialog
	public static void resultDialog(Context ctx, int title, int msg,
			int icon, OnClickListener listener) {
		if(((Activity) ctx).isFinishing()){
			return ;
		}
		
		Builder dialog = new AlertDialog.Builder(ctx);
		// One sure button that runs listener; a null listener just closes the dialog.
		dialog.setIcon(icon).setTitle(title).setMessage(msg)
				.setPositiveButton(R.string.sure, listener)
				.show();
	}

	// errorDialog dialog

	public static void errorDialog(Context ctx, int msg, OnClickListener listener) {
		if(((Activity) ctx).isFinishing()){
			return ;
		}
		
		// Same layout as the tip dialog, but titled with the error string.
		new AlertDialog.Builder(ctx).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.dialog_type_error).setMessage(msg)
				.setPositiveButton(R.string.sure, listener)
				.show();
	}

	public static void netSettingDialog(final Context context) {
		if(((Activity) context).isFinishing()){
			return ;
		}
		
		// Reuses the int baseDialog: sure opens the system wireless settings screen, and cancel
		// has a null listener so it only closes the dialog.
		baseDialog(context, R.string.dialog_type_tip, R.string.no_available_network, android.R.drawable.ic_dialog_alert, R.string.sure, R.string.cancel, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The intent is started from the Activity that showed the dialog, so it needs no
				// new-task flag.
				Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				context.startActivity(intent);
			}
		}, null);
	}

	/**
	 * The choice dialogs skip the isFinishing check and accept any Context.
	 */
	public static void createSingleChoiceDialog(Context context,
			CharSequence titlId, String[] items, OnClickListener listener) {
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setTitle(titlId);
		// A checkedItem of -1 leaves no row selected at first; listener gets the tapped row index
		// as which, and the dialog stays open after a tap unless listener dismisses it.
		b.setSingleChoiceItems(items, -1, listener);
		// The positive slot carries the cancel label and only dismisses; the choice itself arrives
		// through listener.
		b.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		b.create().show();
	}

	public static void createSingleChoiceDialog(Context context, int titlId,
			String[] items, OnClickListener listener) {
		// Resolves the title string id, then delegates to the CharSequence version.
		createSingleChoiceDialog(context,
				context.getResources().getString(titlId), items, listener);
	}

	public static void createSingleChoiceDialog(Context context, int titlId,
			int itemsId, OnClickListener listener) {
		// Loads the string-array resource and delegates, so all three overloads end in the same
		// builder.
		createSingleChoiceDialog(context, titlId, context.getResources()
				.getStringArray(itemsId), listener);
	}

	public static void createMultiChoiceDialog(Context context,
			CharSequence titlId, String[] items,
			OnMultiChoiceClickListener mListener, OnClickListener listener) {
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setTitle(titlId);
		// A null checked array starts every item unchecked. mListener gets each toggle with the
		// item index and its new state, while listener fires only on sure, so callers must track
		// the checked set themselves.
		b.setMultiChoiceItems(items, null, mListener);
		b.setPositiveButton(R.string.sure, listener);
		b.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		b.create().show();
	}

	public static void createMultiChoiceDialog(Context context, int titlId,
			String[] items, OnMultiChoiceClickListener mListener,
			OnClickListener listener) {
		createMultiChoiceDialog(context, context.getResources().getString(
				titlId), items, mListener, listener);
	}

	public static void createMultiChoiceDialog(Context context, int titlId,
			int itemsId, OnMultiChoiceClickListener mListener,
			OnClickListener listener) {
		createMultiChoiceDialog(context, titlId, context.getResources()
				.getStringArray(itemsId), mListener, listener);
	}

}
