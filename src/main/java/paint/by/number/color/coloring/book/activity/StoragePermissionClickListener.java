/*
 * Dialog button listener that asks the system for the one stored permission, whichever button is
 * pressed.
 */
package paint.by.number.color.coloring.book.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public class StoragePermissionClickListener implements DialogInterface.OnClickListener {

	public final MainNumGameActivity activity;
	public final Context context;
	public final String permission;

	public StoragePermissionClickListener(MainNumGameActivity activity, Context context, String permission) {
		this.activity = activity;
		this.context = context;
		this.permission = permission;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {

		// context must be an Activity or the cast throws; the result comes back to that activity's
		// onRequestPermissionsResult under code 123.
		ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 123);

	}
}
