/*
 * Binds a list of orders to rows that show the order number, price, date, status and the ordered
 * goods' pictures, and opens an order detail screen when a row is tapped. getView reuses recycled
 * rows through a ViewHolder stored in the row's tag. It picks one of three picture layouts by item
 * count: a horizontal gallery for several items, a single image with title for one, and nothing
 * for none. All pictures go through the shared ImageLoader singleton with one set of display
 * options built in the constructor.
 */
package cn.jalmetia.chargeclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalmetia.chargeclient.bean.Orders;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.OrderDetailActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyOrderListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this initial empty list with the caller's list reference, so later
     * changes the caller makes to that list show up once the adapter is notified.
     */
    private ArrayList<Orders> orderList = new ArrayList<Orders>();
    private DisplayImageOptions options;
    private ImageLoader loader;

    public MyOrderListAdapter(Context context, ArrayList<Orders> orderList) {
        this.context = context;
        this.orderList = orderList;
        // Both the placeholder shown while loading and the image for an empty URI are the banner
        // drawable, and results are cached in memory and on disk; every row shares these options.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.model_banner)
                .showImageForEmptyUri(R.drawable.model_banner).cacheInMemory()
                .cacheOnDisc().build();
        loader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        Log.d("tag", "size------>" + orderList.size());
        return orderList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listener created below opens the order bound to this
        // position, not whichever order the recycled row showed before.
        final Orders order = orderList.get(position);
        Log.d("tag", "position---->" + position + "=====order---->"
                + orderList.get(position).getOrderNo());
        ViewHolder holder;
        // A row is inflated and its child views are looked up only once; recycled rows get their
        // cached holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.my_order_list_item, null);
            holder = new ViewHolder();
            holder.orderNumber = (TextView) convertView
                    .findViewById(R.id.order_item_Text);
            holder.orderPrice = (TextView) convertView
                    .findViewById(R.id.order_item_totalPrice);
            holder.orderTime = (TextView) convertView
                    .findViewById(R.id.order_item_subtime);
            holder.goodsImageView = (ImageView) convertView
                    .findViewById(R.id.product_list_item_image);
            holder.goodsTitle = (TextView) convertView
                    .findViewById(R.id.order_product_item_name);
            holder.orderState = (TextView) convertView
                    .findViewById(R.id.order_item_status);
            holder.goodsGallery = (LinearLayout) convertView
                    .findViewById(R.id.product_gallery_order);
            holder.goodsLayout = convertView
                    .findViewById(R.id.product_gallery_order_layout);
            holder.itemLayout = convertView
                    .findViewById(R.id.order_list_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // More than one item switches to the gallery. The single image and title are hidden with
        // INVISIBLE rather than GONE, so they still take up their space in the row.
        if (order.getFormCommodity() != null
                && order.getFormCommodity().size() > 1) {
            holder.goodsImageView.setVisibility(View.INVISIBLE);
            holder.goodsTitle.setVisibility(View.INVISIBLE);
            holder.goodsGallery.setVisibility(View.VISIBLE);
            // A recycled row can still hold the previous order's thumbnails, so the gallery is
            // emptied before this order's images are added.
            holder.goodsGallery.removeAllViews();
            for (int i = 0; i < order.getFormCommodity().size(); i++) {
                // Each thumbnail is sized to 120 by 100 pixels.
                LinearLayout.LayoutParams imageLinerLayoutParames = new LinearLayout.LayoutParams(
                        120, 100);
                ImageView iv = new ImageView(context);
                iv.setPadding(10, 0, 10, 0);
                iv.setLayoutParams(imageLinerLayoutParames);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                // The image address is a fixed host prefix plus the picture URL with its first
                // eight characters removed; a picture URL shorter than eight characters throws
                // StringIndexOutOfBoundsException.
                loader.displayImage("http://imgs.images-cdn.example"
                                + order.getFormCommodity().get(i).getPictureUrl()
                                .substring(8), iv,
                        options);
                holder.goodsGallery.addView(iv);
                iv.setFocusable(false);
                iv.setClickable(false);
            }
        } else if (order.getFormCommodity() != null && !order.getFormCommodity().isEmpty()) {
            holder.goodsGallery.setVisibility(View.INVISIBLE);
            holder.goodsImageView.setVisibility(View.VISIBLE);
            holder.goodsTitle.setVisibility(View.VISIBLE);
            Log.i("tag", "订单图片地址："
                    + "http://imgs.images-cdn.example"
                    + order.getFormCommodity().get(0).getPictureUrl()
                    .substring(8));
            loader.displayImage("http://imgs.images-cdn.example"
                            + order.getFormCommodity().get(0).getPictureUrl()
                            .substring(8), holder.goodsImageView,
                    options);
        } else {
            // A null or empty item list hides all three picture views, so a recycled row shows
            // none of the previous order's pictures.
            holder.goodsGallery.setVisibility(View.INVISIBLE);
            holder.goodsImageView.setVisibility(View.INVISIBLE);
            holder.goodsTitle.setVisibility(View.INVISIBLE);
        }
        holder.orderNumber.setText(order.getOrderNo());
        holder.orderPrice.setText("￥" + order.getPrice());
        // Keeps only the text before the last 'T', so a value of the form date-T-time shows just
        // the date part; a value with no 'T' makes lastIndexOf return -1 and substring throws.
        holder.orderTime.setText(order.getFormDate().substring(0,
                order.getFormDate().lastIndexOf("T")));
        // The flag string must parse as an integer, otherwise NumberFormatException is thrown.
        holder.orderState.setText(getOrderStatus(Integer.parseInt(order
                .getFlag())));
        // The title is written only when there is at least one item; with several items it is
        // still set but stays invisible.
        if (order.getFormCommodity() != null && !order.getFormCommodity().isEmpty()) {
            holder.goodsTitle.setText(order.getFormCommodity().get(0)
                    .getComName());
        }
        // A new listener is attached on every bind so a recycled row always opens the detail
        // screen for the order it currently shows, passed by its order number.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        OrderDetailActivity.class);
                intent.putExtra("orderNo", order.getOrderNo());
                context.startActivity(intent);

            }
        });
        return convertView;
    }

    /**
     * Flags 1 to 5 each map to a fixed status label; any other value, including 0, falls through
     * to the default and shows an empty string.
     */
    private String getOrderStatus(int flag) {
        String name = "";
        switch (flag) {
            case 1:
                name = "等待付款";
                break;
            case 2:
                name = "已付款";
                break;
            case 3:
                name = "已发货";
                break;
            case 4:
                name = "交易完成";
                break;
            case 5:
                name = "已作废";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * Caches the child views of one inflated row so findViewById runs only when the row is first
     * created.
     */
    static class ViewHolder {
        TextView orderNumber;
        TextView orderPrice;
        TextView orderTime;
        ImageView goodsImageView;
        TextView goodsTitle;
        TextView orderState;
        LinearLayout goodsGallery;
        View goodsLayout;
        View itemLayout;
    }
}
