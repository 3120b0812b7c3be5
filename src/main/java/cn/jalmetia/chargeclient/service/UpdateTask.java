/*
 * Builds client resources from the first Response on a background thread, then on the UI thread
 * closes the caller's progress dialog and shows its prepared alert.
 */
package cn.jalmetia.chargeclient.service;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;

public class UpdateTask extends AsyncTask<Response, Void, Void> {
	private AlertDialog.Builder builder;
	private ProgressDialog progress;
	private Context context;
	
	public UpdateTask(AlertDialog.Builder _builder,ProgressDialog _progress,Context _context){
		builder=_builder;
		progress=_progress;
		context=_context;
	}

	@Override
	protected Void doInBackground(Response... params) {
		JalmetiaUtils utils=JalmetiaUtils.getInstance(context);
		// Only the first argument is used, and execute needs at least one or this throws.
		utils.buildClientResource(params[0]);
		return null;
	}
	
	@Override
    protected void onPostExecute(Void result) {
		// The alert appears only while the progress dialog is still showing.
		if(progress.isShowing()){
			progress.dismiss();
			builder.show();
		}
        super.onPostExecute(result);
    }
	
	
}
