/*
 * A dialog with two buttons whose clicks are forwarded to optional callbacks, which are set
 * through the two setter methods. Buttons are looked up in onCreate, and each click handler reads
 * its listener field at click time, so listeners may be set before or after show. A button with no
 * listener does nothing and does not dismiss the dialog.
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
 * 加入购物车成功对话框：继续购物或去购物车
 */
public class AddButtonCustomDialog extends Dialog {

	private GoOnShoppingClickListener mGoOnShoppingClickListener;
	private GotoShoppingcartClickListener mGotoShoppingcartClickListener;

	public AddButtonCustomDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, because Android requires window features before content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_shoppingcart_dialog);
		// Both views must exist in add_shoppingcart_dialog, or the setOnClickListener calls below
		// fail on null.
		Button goOnButton = (Button) findViewById(R.id.go_on_shopping);
		Button gotoCartButton = (Button) findViewById(R.id.go_to_shoppingcart);
		goOnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mGoOnShoppingClickListener != null) {
					mGoOnShoppingClickListener.onclickListenr();
				}
			}
		});
		gotoCartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mGotoShoppingcartClickListener != null) {
					mGotoShoppingcartClickListener.onclickListenr();
				}
			}
		});
	}

	/**
	 * 继续购物回调
	 */
	public interface GoOnShoppingClickListener {
		/**
		 * Called on the UI thread from the button's click handler; the dialog stays open unless
		 * the callback dismisses it.
		 */
		void onclickListenr();
	}

	/**
	 * 去购物车回调
	 */
	public interface GotoShoppingcartClickListener {
		void onclickListenr();
	}

	public void setOnGoOnShoppingClickListener(GoOnShoppingClickListener listener) {
		mGoOnShoppingClickListener = listener;
	}

	public void setOngotoShoppingCartClickListener(GotoShoppingcartClickListener listener) {
		mGotoShoppingcartClickListener = listener;
	}
}
