/*
 * Shows a title-less dialog with edit and delete buttons for one address. Each button passes the
 * position given to the constructor to its own listener, if one is set. Listeners may be set
 * before or after show(), because the click handlers read the fields only at click time.
 */
package cn.jalmetia.chargeclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.jalmetia.chargeclient.fourgrid_5470.R;

/**
 * 收货地址操作对话框：编辑或删除所选地址
 */
public class CustomDialog extends Dialog {

	/**
	 * Fixed at construction and passed unchanged to whichever listener fires; the dialog never
	 * checks it against any list.
	 */
	private int position;// 所选地址的位置
	private OnEditAddressClickListener mOnEditAddressClickListener;
	private OnDeleteAddressClickListener mOnDeleteAddressClickListener;

	public CustomDialog(Context context, int position) {
		super(context);
		this.position = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature can't be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shoppingcart_address_dialog);
		setCanceledOnTouchOutside(true);
		Button editButton = (Button) findViewById(R.id.edit_shopping_address);
		Button deleteButton = (Button) findViewById(R.id.delete_shopping_address);
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a tap does nothing. Neither handler dismisses the dialog,
				// so it stays open unless the listener or an outside touch closes it.
				if (mOnEditAddressClickListener != null) {
					mOnEditAddressClickListener.onclickListenr(position);
				}
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnDeleteAddressClickListener != null) {
					mOnDeleteAddressClickListener.onclickListenr(position);
				}
			}
		});
	}

	/**
	 * 编辑地址回调
	 */
	public interface OnEditAddressClickListener {
		void onclickListenr(int position);
	}

	/**
	 * 删除地址回调
	 */
	public interface OnDeleteAddressClickListener {
		void onclickListenr(int position);
	}

	public void setOnEditAddressClickListener(OnEditAddressClickListener listener) {
		mOnEditAddressClickListener = listener;
	}

	public void setOnDeleteAddressClickListener(OnDeleteAddressClickListener listener) {
		mOnDeleteAddressClickListener = listener;
	}
}
