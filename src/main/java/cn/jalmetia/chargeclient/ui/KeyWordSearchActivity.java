/*
 * Lets the user type a keyword, pick one of six search providers from a drop-down list, and open
 * WebViewActivity with the keyword and the provider name. The chosen provider string and its list
 * position live in static fields. They are written to the search_type preferences only when a
 * search is launched, and onCreate reads them back to restore the logo and the marked row. A text
 * watcher relabels the search button, so that with an empty field the button closes the screen
 * instead.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.ManageActivity;

public class KeyWordSearchActivity extends BaseActivity {
  ImageView arrows;
  ImageView webLogo;
  AutoCompleteTextView autoTextView;
  ListView lv;
  LinearLayout lvLayout;
  private static final int BAIDU = 0;
  private static final int GOOGLE = 1;
  private static final int SOSO = 2;
  private static final int SOGOU = 3;
  private static final int BING = 4;
  private static final int YOUDAO = 5;
  private Button searchBtn;
  /**
   * Static, so a pick survives into a new instance of this activity within the same process even
   * when it was never saved.
   */
  private static String searchType;
  private static int tempPosition;
  SharedPreferences shared;
  /**
   * Seven rows: six providers plus a blank seventh entry that MyAdapter disables; indexes match
   * menu_image_array and the position constants above.
   */
  private String[] menu_name_array = { "百度", "谷歌", "搜搜", "搜狗", "必应", "有道", ""};
  int[] menu_image_array = { R.drawable.baidu, R.drawable.google, R.drawable.soso, R.drawable.sogou, R.drawable.bing,
      R.drawable.youdao, R.drawable.temp_white};
  String SHARED_NAME = "search_type";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.keyword_search);
    ManageActivity.getInstance().addActivity(this);
    shared = getSharedPreferences(SHARED_NAME, MODE_PRIVATE);
    // On first launch this falls back to the first provider at position 0. The saved position
    // indexes menu_image_array directly, so it must stay within 0 to 6.
    searchType = shared.getString("Search_Type", "baidu");
    tempPosition = shared.getInt("Item_Position", 0);
    webLogo = (ImageView) findViewById(R.id.webLogo);
    webLogo.setImageResource(menu_image_array[tempPosition]);
    searchBtn = (Button) findViewById(R.id.search_gobtn);
    autoTextView = (AutoCompleteTextView) findViewById(R.id.autoTextView);
    lv = (ListView) findViewById(R.id.search_listview);
    lvLayout = (LinearLayout) findViewById(R.id.search_listViewParent);
    final MyAdapter myAdapter = new MyAdapter();
    lv.setAdapter(myAdapter);
    // The logo changes for any position. Each provider case also sets the provider string and
    // tempPosition, hides the list and redraws it so the row marker moves.
    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        webLogo.setImageResource(menu_image_array[position]);
        switch (position) {
          case BAIDU:
            searchType = "baidu";
            lv.setVisibility(View.GONE);
            tempPosition = BAIDU;
            myAdapter.notifyDataSetChanged();
            break;
          case GOOGLE:
            searchType = "google";
            lv.setVisibility(View.GONE);
            tempPosition = GOOGLE;
            myAdapter.notifyDataSetChanged();
            break;
          case SOSO:
            searchType = "soso";
            lv.setVisibility(View.GONE);
            tempPosition = SOSO;
            myAdapter.notifyDataSetChanged();
            break;
          case SOGOU:
            searchType = "sogou";
            lv.setVisibility(View.GONE);
            tempPosition = SOGOU;
            myAdapter.notifyDataSetChanged();
            break;
          case BING:
            searchType = "bing";
            lv.setVisibility(View.GONE);
            tempPosition = BING;
            myAdapter.notifyDataSetChanged();
            break;
          case YOUDAO:
            searchType = "youdao";
            lv.setVisibility(View.GONE);
            tempPosition = YOUDAO;
            myAdapter.notifyDataSetChanged();
            break;
          // Any other position sets the default string but leaves the list open and tempPosition
          // unchanged.
          default:
            searchType = "baidu";
        }

      }
    });
    // Only the button label changes here; searchButton decides what to do by reading that label.
    autoTextView.addTextChangedListener(new TextWatcher() {
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
          searchBtn.setText("搜索");
        } else {
          searchBtn.setText("取消");
        }
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      public void afterTextChanged(Editable s) {
      }
    });
  }

  /**
   * Toggles the provider list; arrows does the same, so either widget opens it.
   */
  public void webLogo(View view) {
    if (lv.getVisibility() == View.GONE) {
      lv.setVisibility(View.VISIBLE);
    } else {
      lv.setVisibility(View.GONE);
    }
  }

  public void arrows(View view) {
    if (lv.getVisibility() == View.GONE) {
      lv.setVisibility(View.VISIBLE);
    } else {
      lv.setVisibility(View.GONE);
    }
  }

  /**
   * The empty-field label closes the screen without saving. Otherwise the provider and position
   * are committed to preferences before WebViewActivity starts with the access type, provider and
   * keyword.
   */
  public void searchButton(View view) {
    System.out.println(searchBtn.getText());
    Intent intent = new Intent(KeyWordSearchActivity.this, WebViewActivity.class);
    if (searchBtn.getText().toString().trim().equals("取消")) {
      finish();
    } else {
      SharedPreferences.Editor editor = shared.edit();
      editor.putString("Search_Type", searchType);
      editor.putInt("Item_Position", tempPosition);
      editor.commit();
      intent.putExtra(Constants.ACCESS_TYPE, Constants.KEYWORD_ACCESS);
      intent.putExtra("searchType", searchType);
      intent.putExtra("searchkey", autoTextView.getText() + "");
      startActivity(intent);
    }
  }

  class MyAdapter extends BaseAdapter {
    public int getCount() {
      return menu_name_array.length;
    }

    public Object getItem(int position) {
      return null;
    }

    public long getItemId(int position) {
      return position;
    }

    /**
     * Inflates a fresh row on every call and ignores convertView, so a row never keeps a marker
     * from another position; only the tempPosition row shows listview_select.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
      LayoutInflater inflater =
          (LayoutInflater) KeyWordSearchActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View v = inflater.inflate(R.layout.search_listview, null);
      TextView tv = (TextView) v.findViewById(R.id.listview_textview);
      tv.setText(menu_name_array[position]);
      ImageView iv = (ImageView) v.findViewById(R.id.listview_imageView);
      iv.setImageResource(menu_image_array[position]);
      if (tempPosition == position) {
        View view = v.findViewById(R.id.listview_select);
        view.setVisibility(View.VISIBLE);
      }
      return v;
    }
    @Override
    public boolean isEnabled(int position) {
      if(position==6){
        return false;
      }
      return super.isEnabled(position);
    }
  }
}
