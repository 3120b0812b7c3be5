/*
 * Backs a shopping-cart list in which each row shows a cart entry's picture, title, struck-through
 * original price, member price and quantity, with decrease, increase and delete buttons. A button
 * click opens a progress dialog and starts an HttpTask. Its reply reaches a TaskHandler tagged 1
 * (quantity change), 2 (delete) or 3 (reload), which parses the XML into a Response. The handler
 * then either passes the returned cart to setData or, after a delete, calls getUpdateData to fetch
 * the cart again. setData swaps the list, resizes the decrease-button array, redraws the rows and
 * recomputes the totals. mDialog is shared between the request methods and the handler that
 * dismisses it.
 */
package cn.jalmetia.chargeclient.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalmetia.chargeclient.application.JalmetiaApplication;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.bean.ShoppingCart;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.DetailInfoActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.ComputerPrice;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;
import cn.jalmetia.chargeclient.utils.Paramater;
import cn.jalmetia.chargeclient.utils.PrefHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * @Description:购物车列表Adapter
 */
public class ShoppingCartAdapter extends BaseAdapter {
    private ArrayList<ShoppingCart> shoppingCartList;
    private Context context;
    private ImageLoader loader;
    private DisplayImageOptions options;

    private LayoutInflater mInflater;// Inflater
    /**
     * Replaced by a new Holder on every getView call, so it only ever refers to the row built most
     * recently.
     */
    private Holder holder;// Holder
    /**
     * Shown by updateShoppingcart and deleteShoppingcartItem and dismissed by TaskHandler when the
     * reply arrives; cases 1 and 3 also set it back to null.
     */
    private ProgressDialog mDialog;// 定义对话框
    private DeleteOnClick mDeleteOnClick;
    private int mPosition;
    /**
     * One decrease button per list position, filled in by getView. Its length must match the list
     * size, so setData reallocates it whenever the list is replaced.
     */
    private ImageButton[] decreaseImageButton;
    /**
     * These stay null with the two-argument constructor, and setPrice writes to all three, so
     * setData and setPrice need the five-argument constructor.
     */
    private TextView totalPrice, totalMemberPrice, differencePrice;/*
                                                                    * totalPrice,显示价格
																	* totalMemberPrice,显示会员价格
																	* differencePrice,显示节省价格
																	*/

    public ShoppingCartAdapter(ArrayList<ShoppingCart> shoppingCartList, Context context) {
        this.shoppingCartList = shoppingCartList;
        this.context = context;
        mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Sized from the list given here; a list that grows without going through setData would
        // index past the end in getView.
        decreaseImageButton = new ImageButton[this.shoppingCartList.size()];
    }

    public ShoppingCartAdapter(ArrayList<ShoppingCart> shoppingCartList, Context context, TextView totalPrice,
                               TextView totalMemberPrice, TextView differencePrice) {
        this.shoppingCartList = shoppingCartList;
        this.context = context;
        mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.differencePrice = differencePrice;
        this.totalMemberPrice = totalMemberPrice;
        this.totalPrice = totalPrice;
        decreaseImageButton = new ImageButton[this.shoppingCartList.size()];
    }

    /**
     * Run by setData when the server returns no cart list, for example after the last item has
     * been deleted; it must be registered through setDeleteNullClickListener first.
     */
    public interface DeleteOnClick {
        void onclickListenr();
    }

    @Override
    public int getCount() {
        Log.i("tag", "shoppingCartList.size---->" + shoppingCartList.size());
        return shoppingCartList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        mPosition = position;
        holder = new Holder();
        // A fresh row is inflated on every call and convertView is ignored, so each row's
        // listeners capture exactly that row's final position.
        View view = mInflater.inflate(R.layout.shoppingcard_list_item, null);
        // 找到对应的控件

        holder.shopingcardProductImg = (ImageView) view.findViewById(R.id.shopingcard_product_img);
        holder.shopingcardProductName = (TextView) view.findViewById(R.id.shopingcard_product_name);
        holder.shopingcardProductPrice = (TextView) view.findViewById(R.id.shopingcard_product_price);
        holder.shopingcardProductMemberPrice = (TextView) view.findViewById(R.id.shopingcard_product_memberprice);

        // Stored by position so the enable and disable logic below can reach this row's button.
        decreaseImageButton[position] = (ImageButton) view.findViewById(R.id.num_decrease);
        holder.addImageButton = (ImageButton) view.findViewById(R.id.num_add);
        holder.shoppingcardProductDelete = (Button) view.findViewById(R.id.shoppingcard_product_delete);
        holder.editText = (EditText) view.findViewById(R.id.shopping_num_editText);

        view.setTag(holder);

        // Only entries with a picture URL get an image and a click-through to the detail screen;
        // otherwise the image view is removed from the layout.
        if (shoppingCartList.get(position).getCommodity().getPictureUrl() != null) {
            options = new DisplayImageOptions.Builder().showStubImage(R.drawable.model_banner)
                    .showImageForEmptyUri(R.drawable.model_banner).cacheInMemory().cacheOnDisc().build();
            loader = ImageLoader.getInstance();

            loader.displayImage("http://" + "imgs.cartpictures.example"
                            + shoppingCartList.get(position).getCommodity().getPictureUrl().substring(8),
                    holder.shopingcardProductImg, options);
            Log.i("tag",
                    "position---->"
                            + position
                            + "图片路径-----》"
                            + ("http://" + "imgs.cartpictures.example" + shoppingCartList.get(position).getCommodity()
                            .getPictureUrl().substring(8)));
            holder.shopingcardProductImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pid = shoppingCartList.get(position).getCommodityId();
                    toDetailInfo(pid);
                }
            });
        } else {
            holder.shopingcardProductImg.setVisibility(View.GONE);
        }
        holder.shopingcardProductName.setText(shoppingCartList.get(position).getCommodity().getTitle());

        // 原价价格中划线
        SpannableStringBuilder msp = new SpannableStringBuilder("原价:￥"
                + shoppingCartList.get(position).getCommodity().getPrice());
        // The span covers the whole text, the "原价:￥" label included.
        msp.setSpan(new StrikethroughSpan(), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.shopingcardProductPrice.setText(msp);

        // 会员价格

        holder.shopingcardProductMemberPrice.setText("" + shoppingCartList.get(position).getCommodity().getMemberPrice());

        // 商品数量
        int productNum = shoppingCartList.get(position).getCommodityCount();
        holder.editText.setText("" + productNum);
        Log.e("tag", "productNum=======>" + productNum + "<========position====>" + position);

        // 判断减号ImageButton是否可用
        if (productNum <= 1) {
            // Quantity 1 or less gets the greyed-out icon. setOnClickListener below makes the view
            // clickable again, so the count check inside onClick is what actually stops the
            // quantity from going below 1.
            decreaseImageButton[position].setImageDrawable(context.getResources().getDrawable(
                    R.drawable.shoppingcart_undecrease));
            decreaseImageButton[position].setClickable(false);
            Log.e("tag", "shoppingcart_undecrease  " + "productNum=======>" + productNum + "<========position===="
                    + "=" + position);
        } else {
            decreaseImageButton[position].setImageDrawable(context.getResources().getDrawable(
                    R.drawable.shoppingcart_item_decrease));
            decreaseImageButton[position].setClickable(true);
            Log.e("tag", "decrease  " + "productNum=======>" + productNum + "<========position====" + "=" + position);
        }

        // 减号
        decreaseImageButton[position].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the count from the list at click time; a count of 0 or 1 only shows a
                // toast and sends no request.
                if (shoppingCartList.get(position).getCommodityCount() < 2) {
                    Toast.makeText(context, "数量已是最少", 1000).show();
                } else {
                    Log.e("tag", "<========position====>" + position);
                    updateShoppingcart(-1, position);
                }

            }
        });
        // 加号
        holder.addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The client sets no upper limit; the server answers code -2 when stock is
                // insufficient, and TaskHandler reports that.
                updateShoppingcart(1, position);
            }
        });
        // 删除购物车商品
        holder.shoppingcardProductDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteShoppingcartItem(position);
            }
        });

        return view;
    }

    /**
     * 修改购物车数量
     *
     * @param num 1 or -1;
     * @param pos
     */
    private void updateShoppingcart(int num, int pos) {
        // Sends the cart entry's id with commodityCount set to num itself (+1 or -1), not to the
        // resulting quantity. The user id goes in the query string as memUserId, and the reply
        // arrives as message 1.
        Log.e("tag", "updateShoppingcart ====pos---------->" + pos + "<------>id" + shoppingCartList.get(pos).getId());
        // The dialog stays up until TaskHandler dismisses it, which blocks further taps while the
        // request runs.
        mDialog = ProgressDialog.show(context, context.getString(R.string.update_shoppingcart_num),
                context.getString(R.string.update_shoppingcart_num_message));
        StringBuffer buffer = new StringBuffer();
        buffer = buffer.append("memUserId=" + PrefHelper.getUserId(context));
        ArrayList<Paramater> params = new ArrayList<Paramater>();
        Paramater idPara = new Paramater("id", shoppingCartList.get(pos).getId());
        Paramater commodityCountPara = new Paramater("commodityCount", "" + num);
        params.add(idPara);
        params.add(commodityCountPara);
        String paramXml = JalmetiaUtils.getInstance(context).buildXML("shoppingCart", params);
        Log.i("tag", "添加地址"
                + JalmetiaUtils.getInstance(context).buildUrl(Constants.URL.UPDATE_SHOPPINGCART_NUM_URL, buffer.toString()));
        new HttpTask(JalmetiaUtils.getInstance(context).buildUrl(Constants.URL.UPDATE_SHOPPINGCART_NUM_URL, buffer.toString()),
                paramXml, new TaskHandler(), 1).start();
    }

    /**
     * 删除指定商品
     *
     * @param position
     */
    private void deleteShoppingcartItem(int position) {
        // 提示商品正在删除
        mDialog = ProgressDialog.show(context, context.getString(R.string.delete_shoppingcart),
                context.getString(R.string.delete_shoppingcart_message));
        StringBuffer buffer = new StringBuffer();
        buffer = buffer.append("memUserId=" + PrefHelper.getUserId(context));

        String strUrl = JalmetiaUtils.getInstance(context).buildUrl(Constants.URL.DELETE_SHOPPINGCART_URL, buffer.toString());
        System.out.println(strUrl);
        ArrayList<Paramater> params = new ArrayList<Paramater>();
        // Unlike the quantity update, deletion identifies the item by commodityId rather than by
        // the cart entry id.
        Paramater idPara = new Paramater("commodityId", shoppingCartList.get(position).getCommodityId());
        params.add(idPara);
        String paramXml = JalmetiaUtils.getInstance(context).buildXML("shoppingCart", params);
        Log.i("lzj", "删除购物" + strUrl);
        // Reply arrives as message 2. On success the handler does not edit the list locally; it
        // reloads the whole cart through getUpdateData.
        new HttpTask(strUrl, paramXml, new TaskHandler(), 2).start();
    }

    class Holder {
        ImageView shopingcardProductImg;
        TextView shopingcardProductName, shopingcardProductPrice, shopingcardProductMemberPrice;
        ImageButton addImageButton;
        Button shoppingcardProductDelete;
        private EditText editText;
    }

    /**
     * 数据更新
     *
     * @param shoppingCartList
     */
    public void setData(ArrayList<ShoppingCart> shoppingCartList) {
        // context must be an Activity because of the cast below. The list, even a null one, is
        // stored on the application object before the null check.
        this.shoppingCartList = shoppingCartList;
        JalmetiaApplication application = (JalmetiaApplication) ((Activity) context).getApplication();
        application.setShoppingCarts(shoppingCartList);
        if (shoppingCartList != null) {
            // Reallocated so that its length matches the new list before the redraw fills it by
            // position.
            decreaseImageButton = new ImageButton[shoppingCartList.size()];
            this.notifyDataSetChanged();
            setPrice();
        } else {
            // A null list leaves the rows as they were and hands control to the registered
            // callback.
            mDeleteOnClick.onclickListenr();

        }

    }

    /**
     * 计算显示价格
     */
    public void setPrice() {
        // Recomputes the totals over the whole current list on each call, and writes the three
        // resulting strings straight into the total, member-total and saving views.
        ComputerPrice mComputerPrice = new ComputerPrice(shoppingCartList);
        totalPrice.setText(mComputerPrice.getTotalPrice());
        totalMemberPrice.setText(mComputerPrice.getTotalMemberPrice());
        differencePrice.setText(mComputerPrice.getTotalDifferencePrice());

    }

    /**
     * 获取服务器数据
     */
    public void getUpdateData() {
        // Fetches the full cart for the stored user id; the reply arrives as message 3. When no
        // network is available nothing is sent and no message follows.
        StringBuffer buffer = new StringBuffer();
        buffer = buffer.append("memUserId=" + PrefHelper.getUserId(context));

        String strUrl = JalmetiaUtils.getInstance(context).buildUrl(Constants.URL.SELECT_SHOPPINGCART_URL, buffer.toString());
        System.out.println(strUrl);
        if (JalmetiaUtils.getInstance(context).checkIsNetAvailable()) {

            new HttpTask(strUrl, null, new TaskHandler(), 3).start();
        }
    }

    /**
     * Created in click handlers and in the adapter's own methods, so messages are handled on the
     * thread that built it. msg.obj carries the response body, and null means the request produced
     * no body.
     */
    class TaskHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String resource = (String) msg.obj;
            Serializer serializer = new Persister();
            Response response;
            try {
                if (resource == null) {
                    mDialog.dismiss();
                    Toast.makeText(context, "网络状态不佳稍后再试", 1000).show();
                } else {
                    // Parse failures and every other exception in this block end in the catch
                    // below, which closes the dialog and shows the network toast.
                    response = serializer.read(Response.class, resource);
                    Log.i("tag", "msg.what------->" + msg.what);
                    switch (msg.what) {
                        case 1:
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                                mDialog = null;
                            }

                            // Code 1 means the server returned the updated cart, which replaces
                            // the list. Code -2 means too little stock; any other code is reported
                            // as no longer for sale.
                            if (response.getCode() == 1) {
                                // 数量修改成功
                                setData((ArrayList<ShoppingCart>) response.getShoppingCart());

                            } else {
                                if (response.getCode() == -2) {
                                    Toast.makeText(context, "余货不足", 1000).show();
                                } else {
                                    Toast.makeText(context, "商品已不可销售", 1000).show();
                                }
                            }// 修改数量
                            break;

                        case 2:// 删除
                            mDialog.dismiss();
                            // Either a code of 1 or a true result flag counts as a successful
                            // delete.
                            if (response.getCode() == 1 || response.isResult()) {
                                getUpdateData();
                            } else {
                                Toast.makeText(context, "删除失败", 1000).show();
                            }
                            break;
                        case 3:
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                                mDialog = null;
                            }

                            // Only code 1 replaces the list; other codes leave the rows unchanged
                            // without any message.
                            if (response.getCode() == 1) {
                                Log.i("lzj", "set Date");
                                setData((ArrayList<ShoppingCart>) response.getShoppingCart());

                            }
                            break;
                        default:
                            break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                Toast.makeText(context, "网络状态不佳稍后再试", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 跳转到详情界面
     *
     * @param infoId
     */
    private void toDetailInfo(String infoId) {
        Intent intent = new Intent();
        // The detail screen receives the commodity id under the extra key "id".
        intent.putExtra("id", infoId);
        intent.setClass(context, DetailInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * 接口回调
     *
     * @param click
     */
    public void setDeleteNullClickListener(DeleteOnClick click) {
        mDeleteOnClick = click;

    }

}
