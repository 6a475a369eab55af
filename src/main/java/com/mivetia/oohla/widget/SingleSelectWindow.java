/*
 * Shows a full-screen single-choice popup over the activity's weiboEditeLayout, fills it from a
 * template field or a radio array, and writes the chosen text into a TextView the caller passes
 * in. Each showWindow call first runs initComp to inflate fresh views and show the window, then
 * loads options, and only then builds a new ListViewAdapter, so a hot-city footer is added before
 * the adapter is set. The adapter's currentPosition holds the selection, with options.size() + 1
 * marking the city/code footer, and onClick reads it when OK fires. Dismissing releases the blur
 * bitmap and clears the shared instance.
 */
package com.mivetia.oohla.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.weibo.Goods;
import com.mivetia.oohla.core.mode.weibo.TemplateField;
import com.mivetia.oohla.core.mode.weibo.TemplateGoodsField;
import com.mivetia.oohla.core.mode.weibo.TemplateRadioField;
import com.mivetia.oohla.core.mode.weibo.TemplateSelectField;
import com.mivetia.oohla.core.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Shared instance handed out by getInstence; the dismiss listener in initComp sets it back to
     * null so the next call builds a new window.
     */
    private static SingleSelectWindow selectWindow;

    /**
     * Context given at construction, used for inflating views and reading colors for the life of
     * this window, even if getInstence is later called with another one.
     */
    private Context context;

    private ImageView cancelBtn;

    private Button okBtn;

    private TextView titleTV;

    private ListView listView;

    /**
     * Replaced on every showWindow call; onClick and setSelectBottom read and move its selection,
     * so they need a showWindow call first.
     */
    public ListViewAdapter listAdapter;
    /** 是否加载地址 */
    private boolean isHotcity;

    /**
     * Footer views, set only by initBottomComponent, so they exist only for hot-city fields; code
     * that touches them checks isHotcity or runs from the footer's own listeners.
     */
    private EditText bottomCityEdit;
    private EditText bottomCodeEdit;
    private TextView bottomTitleTV;
    private TextView bottomDividerTV;
    private View     bottomView;

    /**
     * TextView that OK writes the chosen text into; replaced on each initComp call.
     */
    private TextView valueView;

    /**
     * Current option texts: row i shows options.get(i), and the value options.size() + 1 stands
     * for the footer.
     */
    private List<String> options;

    /**
     * Created on the constructing thread's looper; used to apply the blurred background from the
     * blur callback.
     */
    private Handler handler = new Handler();

    public SingleSelectWindow(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns the shared window until it is dismissed. The Context passed when it was made is
     * kept and later ones are ignored, but every showWindow call rebuilds the views.
     */
    public static SingleSelectWindow getInstence(Context context) {
        if (selectWindow == null) {
            selectWindow = new SingleSelectWindow(context);
        }
        return selectWindow;
    }

    /**
     * When true, picking the "不限" option writes an empty string instead of its text; set through
     * setShowEmpty and kept across showWindow calls.
     */
    boolean showEmpty = false;

    /**
     * Used for template fields; selectdata supplies the option texts only when field is a
     * TemplateSelectField, otherwise initData derives them from the field itself.
     */
    public void showWindow(final Activity activity, ArrayList<String> selectdata, TemplateField field,
            TextView valueView) {
        initComp(activity, valueView);
        initData(field , selectdata);
        listAdapter = new ListViewAdapter();
        listView.setAdapter(listAdapter);

    }
    
    
    /**
     * Radio variant: the title comes from radioField and every entry of radios becomes an option
     * in order; a "hot_city" propkey adds the city/code footer as in initData.
     */
    public void showWindow(final Activity activity, TemplateRadioField radioField,String[] radios,TextView valueView) {
        initComp(activity, valueView);
        titleTV.setText(radioField.getDisplayName());
        if ("hot_city".equals(radioField.getPropkey())) {
            isHotcity = true;
            initBottomComponent();
        } else {
            isHotcity = false;
        }
        options = new ArrayList<String>();
        for (int i = 0; i < radios.length; i++) {
            options.add(radios[i]);
        }
        listAdapter = new ListViewAdapter();
        listView.setAdapter(listAdapter);
    }
    
    /**
     * Inflates a new layout on each call, so an earlier window's views are dropped; it must run
     * before initData or initBottomComponent, since both use titleTV and listView.
     */
    void initComp(final Activity activity,TextView valueView){
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View mMenuView = inflater.inflate(R.layout.template_single_select, null);
        cancelBtn = mMenuView.findViewById(R.id.cancelBtn);
        okBtn = mMenuView.findViewById(R.id.okBtn);
        titleTV = mMenuView.findViewById(R.id.titleTV);
        listView = mMenuView.findViewById(R.id.listview);
        View popLayout = mMenuView.findViewById(R.id.pop_layout);
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        this.valueView = valueView;

        // Blurs the activity's decor view; the bitmap arrives in a callback and is posted to
        // handler so the background is set on the handler's thread.
        BitmapUtil.blurViewBitmap(activity.getWindow().getDecorView(), new BitmapUtil.BlurViewListener() {

            @Override
            public void onBlured(final Bitmap bitmap) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        mMenuView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                });

            }
        });
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Translucent black window background; the blurred bitmap goes on the content view
        // instead.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        popLayout.startAnimation(anim);
        // Anchors on weiboEditeLayout, so the activity must contain that view; with MATCH_PARENT
        // size and CENTER gravity the popup covers the screen.
        this.showAtLocation((View) activity.findViewById(R.id.weiboEditeLayout), Gravity.CENTER, 0,
                0);

        // Releasing the blur bitmap and clearing the singleton here means getInstence returns a
        // fresh window after every dismiss.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                BitmapUtil.releaseViewBlurBitmap();
                selectWindow = null;
            }
        });
    }

    /**
     * Sets the title, adds the footer for a "hot_city" propkey, then fills options by field type:
     * goods fields give each item's price followed by its unit, select fields copy selectdata, and
     * other fields split a comma-containing unit, e.g. "kg,g" gives "kg" and "g"; a unit without a
     * comma yields no options.
     */
    void initData(TemplateField field , ArrayList<String> selectdata){
        titleTV.setText(field.getDisplayName());
        if ("hot_city".equals(field.getPropkey())) {
            isHotcity = true;
            initBottomComponent();
        } else {
            isHotcity = false;
        }
        options = new ArrayList<String>();
        if (field instanceof TemplateGoodsField) {
            TemplateGoodsField goodsField = (TemplateGoodsField) field;
            List<Goods.GoodsItem> goodsItems = goodsField.getGoods().getGoodsItemList();
            for (Goods.GoodsItem item : goodsItems) {
                options.add(item.getPrice() + item.getUnit());
            }
        } else if (field instanceof TemplateSelectField){
            TemplateSelectField selectField = (TemplateSelectField) field;
            selectField.getOptions();
            for (String option: selectdata){
                options.add(option);
            }

        } else {
            if (field.getUnit() != null&&field.getUnit().contains(",")){
                String[] units =field.getUnit().split(",");
                for (int i =0;i<units.length; i++){
                    options.add(units[i]);
                }
            }
        }
    }
    /**
     * Handles the cancel and OK buttons plus the footer views registered in initBottomComponent.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == cancelBtn.getId()) {
            this.dismiss();
        }
        if (id == R.id.cityEdit || id == R.id.codeEdit || id == R.id.titleTV) {
            setSelectBottom();
        }
        // With no row touched currentPosition is 0, so OK picks the first option; with an empty
        // list index 0 fails both checks and the window just closes. Example with 3 options:
        // footer chosen gives index 4 and getCityValue; index 1 gives options.get(1).
        if (id == okBtn.getId()) {
            int index = listAdapter.getCurrentPosition();
            // 选择热门城市
            if (isHotcity && index == options.size() + 1) {
                valueView.setText(getCityValue());
            } else if (index < options.size()) {
                String itemText = options.get(index);
               
                if(showEmpty){
                    if("不限".equals(itemText)){
                        //不限
                        valueView.setText("");
                        
                    }else {
                        valueView.setText(itemText);
                    }
                }else {
                    valueView.setText(itemText);
                }
                
            }
            this.dismiss();
        }
    }
    
    /**
     * 选择框显示空
     * 
     * @param flag 选择"不限"时是否显示为空
     */
    public void setShowEmpty(boolean flag){
        this.showEmpty = flag;
    }

    /**
     * Plain text rows; currentPosition starts at 0, indexes into options and marks the chosen row
     * with red text and divider.
     */
    private class ListViewAdapter extends BaseAdapter {

        class ViewHolder {
            TextView title;
            EditText cityEdit;
            EditText codeEdit;
            TextView divider;
        }

        private int currentPosition;

        @Override
        public int getCount() {
            return options == null ? 0 : options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            // Reuses convertView through its ViewHolder tag; the city/code edits in the shared row
            // layout are hidden because only the footer shows them.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.weibo_template_select_item,
                        null);
                view.setTag(holder);
                holder.title = view.findViewById(R.id.titleTV);
                holder.cityEdit = view.findViewById(R.id.cityEdit);
                holder.codeEdit = view.findViewById(R.id.codeEdit);
                holder.divider = view.findViewById(R.id.dividerTV);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            if (currentPosition == position) {
                holder.title.setTextColor(context.getResources().getColor(R.color.red));
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.red));
            } else {
                holder.title.setTextColor(context.getResources().getColor(R.color.dark_gray));
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.divider));
            }
            holder.title.setText(options.get(position));
            holder.cityEdit.setVisibility(View.GONE);
            holder.codeEdit.setVisibility(View.GONE);
            // The listener is bound again on each getView so it captures this row's position.
            // Tapping a row selects it, resets the footer highlight if present, then performClick
            // on OK commits the value and dismisses at once.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    currentPosition = position;
                    if (isHotcity) {
                        bottomTitleTV.setTextColor(context.getResources().getColor(R.color.dark_gray));
                        bottomDividerTV.setBackgroundColor(context.getResources().getColor(R.color.divider));
                    }
                    okBtn.performClick();
                    notifyDataSetChanged();
                }
            });
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }
    }

    /**
     * Builds the hot-city footer from the same row layout with both edits visible and titled "其他";
     * the window's click listener and the touch listeners below route taps to setSelectBottom.
     */
    private void initBottomComponent() {
        bottomView = LayoutInflater.from(context).inflate(R.layout.weibo_template_select_item,null);
        bottomTitleTV = bottomView.findViewById(R.id.titleTV);
        bottomCityEdit = bottomView.findViewById(R.id.cityEdit);
        bottomCodeEdit = bottomView.findViewById(R.id.codeEdit);
        bottomDividerTV = bottomView.findViewById(R.id.dividerTV);

        bottomCityEdit.setVisibility(View.VISIBLE);
        bottomCodeEdit.setVisibility(View.VISIBLE);
        listView.addFooterView(bottomView);

        bottomTitleTV.setText("其他");
        bottomView.setOnClickListener(this);
        bottomTitleTV.setOnClickListener(this);
        bottomCityEdit.setOnClickListener(this);
        bottomCodeEdit.setOnClickListener(this);
        bottomCityEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Selects the footer on ACTION_DOWN; returning false lets the EditText still take
                // focus and receive input.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setSelectBottom();
                }
                return false;
            }
        });

        bottomCodeEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setSelectBottom();
                }
                return false;
            }
        });
    }

    /**
     * Moves the adapter selection to options.size() + 1, a value no list row has, so every row
     * redraws unselected and onClick treats it as the footer.
     */
    private void setSelectBottom() {
        listAdapter.setCurrentPosition(options.size() + 1);
        listAdapter.notifyDataSetChanged();
        bottomTitleTV.setTextColor(context.getResources().getColor(R.color.red));
        bottomDividerTV.setBackgroundColor(context.getResources().getColor(R.color.red));
    }

    /**
     * Joins the two footer inputs: city "A" and code "B" give "A,B", only one filled gives that
     * one, and neither gives "".
     */
    private String getCityValue() {
        String cityValue = bottomCityEdit.getText().toString();
        String codeValue = bottomCodeEdit.getText().toString();
        String result = "";
        if (!StringUtil.isNullOrEmpty(cityValue) && !StringUtil.isNullOrEmpty(codeValue)) {
            result = cityValue + "," + codeValue;
        } else if (!StringUtil.isNullOrEmpty(cityValue) && StringUtil.isNullOrEmpty(codeValue)) {
            result = cityValue;
        } else if (StringUtil.isNullOrEmpty(cityValue) && !StringUtil.isNullOrEmpty(codeValue)) {
            result = codeValue;
        }
        return result;
    }

}
