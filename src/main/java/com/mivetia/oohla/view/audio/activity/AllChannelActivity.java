/*
 * Shows a list of cities fetched from the server and saves the one the user picks.
 * onCreateMainView binds the views, attaches a floating window, starts the asynchronous city
 * request and installs the adapter. The request's success handler fills citiesInfo, restores the
 * highlighted row from the saved "currentPosition" value and refreshes the adapter. The adapter
 * reads the activity's citiesInfo directly, so replacing that list must be followed by
 * notifyDataSetChanged. Picking a different row asks for confirmation, then saves the city, sends
 * a local broadcast and closes the screen. While the screen is resumed, a layout listener switches
 * the floating window according to whether a navigation bar is visible.
 */
package com.mivetia.oohla.view.audio.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.githang.statusbar.StatusBarCompat;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.mode.location.biz.LocationBSCheck;
import com.mivetia.oohla.core.mode.oohla.AllCityInfo;
import com.mivetia.oohla.core.mode.oohla.CheckCityInfoVersion;
import com.mivetia.oohla.core.mode.oohla.YPLocationInfo;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.view.activity.BaseActivity;
import com.mivetia.oohla.view.activity.MainActivity;
import com.mivetia.oohla.view.firststart.FirstStartActivity;
import com.mivetia.oohla.view.firststart.StartupActivity;
import com.mivetia.oohla.view.firststart.WebBrowserActivity;
import com.mivetia.oohla.view.login.LoginActivity;
import com.mivetia.oohla.view.video.VideoActivity;
import com.mivetia.oohla.widget.FloatWindowView;

import java.util.ArrayList;

import org.puremvc.java.patterns.facade.Facade;

public class AllChannelActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Action of the broadcast sent after a city is confirmed; receivers must register for this
     * same string with LocalBroadcastManager.
     */
    private static final String INTENT_BROADCAST = "android.intent.action.MEDICAL_BROADCAST";
    public static final String PARAM_TYPE = "params_type";
    public static final String PARAM_ADD_CHANNELS = "params_add_channels";
    private LinearLayout cityWidget;
    private LinearLayout ll_cityNameTV;
    private ListView cityListview;
    private CityInfoAdapter cityAdapter;
    private ImageView backBtn;
    private TextView tv_title;
    /**
     * Backing list for CityInfoAdapter. It starts empty, so getCount returns 0 until the server
     * reply replaces it.
     */
    private ArrayList<YPLocationInfo> citiesInfo = new ArrayList<>();
    /**
     * Id of the starting city set by getCityInfo; getCityPos matches rows against it.
     */
    private String fromCityId = "";
    private boolean hasCityList = false;
    private String toCityId;
    private String toCityName;
    /**
     * Row index restored from the "currentPosition" preference. Tapping this row only closes the
     * screen; any other row asks for confirmation first.
     */
    private int city_position;
    private RelativeLayout ll_all;
    private ScrollView sv_channel;
    public static int currentChannelPos = -1;

    @Override
    protected void onCreateMainView() {
        setContentView(R.layout.all_channel_activity);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.common_bg), true);
        // initView must run first because initData hands the adapter to cityListview and onResume
        // uses ll_all. getCityListFromServer starts before initData creates cityAdapter, and its
        // success handler uses cityAdapter, so the reply must not be delivered before initData
        // returns.
        initView();
        initShow();
        getCityListFromServer();
        initData();
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    protected void initShow() {
        // The floating view is created even when it is not attached, because onGlobalLayout calls
        // into it unconditionally.
        floatWindowView = new FloatWindowView(this);
        if (!(this.context instanceof VideoActivity || this.context instanceof FirstStartActivity
                || this.context instanceof StartupActivity || this.context instanceof MainActivity || this.context instanceof LoginActivity || this.context instanceof WebBrowserActivity)) {
            ((ViewGroup) getWindow().getDecorView()).addView(floatWindowView);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every layout pass while the listener is registered, which is from onResume to
        // onPause.
        if (checkNavigationBarShow(this, getWindow())) {
            Log.i("isNavigationBarShow", "显示");
            floatWindowView.showlinrear();
        } else {
            floatWindowView.chowlinrear();
            Log.i("isNavigationBarShow", "隐藏");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adding the listener here and removing it in onPause keeps it from being registered twice
        // or outliving the visible state.
        ll_all.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // API 16 renamed the removal method, so the older name is used below that level.
        if (Build.VERSION.SDK_INT >= 16) {
            ll_all.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            ll_all.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * Detects a navigation bar by comparing the full display size with the space the window
     * actually gets. In landscape the content view's width is compared with the display width: a
     * 2340-pixel display with a 2214-pixel content view gives true. In portrait the bottom of the
     * visible frame is compared with the display height: bottom 2214 against height 2340 gives
     * true. Any difference counts as a bar, so anything else that shrinks that area also returns
     * true.
     */
    public static boolean checkNavigationBarShow(@NonNull Context context,
                                                 @NonNull Window window){

        boolean show;
        Display display = window.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // getRealSize reports the whole display including system decoration areas, unlike getSize.
        display.getRealSize(point);
        View decorView = window.getDecorView();
        Configuration conf = context.getResources().getConfiguration();
        if (Configuration.ORIENTATION_LANDSCAPE == conf.orientation) {
            View contentView = decorView.findViewById(android.R.id.content);
            show = (point.x != contentView.getWidth());
        } else {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            show = (rect.bottom != point.y);
        }
        return show;
    }

    // ###########################
    // Data
    //###############################

    private void initData() {
        cityAdapter = new CityInfoAdapter();
        cityListview.setAdapter(cityAdapter);
        getCityInfo();
    }

    private void getCityListFromServer() {
        // The dialog opened here is dismissed in the success handler.
        AudioLoadingDialog(getString(R.string.pull_to_refresh_load_more_label));
        final LocationBSCheck check = new LocationBSCheck(this.context);

        // Reads and writes the locally cached city data and its version, which is compared below
        // with the version the server returns.
        final CheckCityInfoVersion checkVersion = new CheckCityInfoVersion(this.context);
        check.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object arg0) {
                audiodingdialog.dismiss();
                // arg0 carries the service's result code, and 100 is the only value accepted as
                // success here.
                Integer resultCode = (Integer) arg0;
                hasCityList = true;

                // A current city is required as well as a list, so a reply that has cities but no
                // current city is shown as a loading failure.
                if (resultCode == 100 && check.getCitiesInfo() != null && check.getCitiesInfo().getCurrentCityInfo() != null) {
                    citiesInfo = check.getCitiesInfo().getAllCityInfoList();
                    // The saved index only sets the highlight. If it is past the end of the new
                    // list, no row matches and none is highlighted.
                    city_position = SharedPreferencesUtil.getInt(AllChannelActivity.this, "currentPosition", 0);
                    cityAdapter.setCurrentPosition(city_position);
                    cityAdapter.notifyDataSetChanged();
                    // The cities are rewritten only when the cached version differs, but the
                    // server version is saved in either case.
                    if (checkVersion.getCityInfoVersion() != check.getRestultVersion()) {
                        checkVersion.saveCities(check.getCitiesInfo());
                    }
                    checkVersion.saveCityVersion(check.getRestultVersion());
                } else {
                    showToastMessage(R.string.loading_fault);
                }
            }
        });
        check.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                hideProgressDialog();
                showToastMessage(R.string.loading_fault);
            }
        });
        check.asyncExecute();
    }

    /**
     * Linear search for fromCityId. It returns 0 both when row 0 matches and when nothing matches
     * or the list is empty.
     */
    private int getCityPos() {
        for (int i = 0; i < citiesInfo.size(); i++) {
            if (citiesInfo.get(i).getId().equals(fromCityId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Picks the starting city from cached data, using the cached current city if there is one and
     * the first listed city otherwise. It sets fromCityId and toCityId to that city's id and
     * returns its Chinese name.
     */
    private String getCityInfo() {
        if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        AllCityInfo citiesInfo = new CheckCityInfoVersion(this.context).loadCities();
        if (citiesInfo != null) {
            YPLocationInfo info = citiesInfo.getCurrentCityInfo();
            if (info != null) {
                fromCityId = info.getId();
                toCityId = info.getId();
                return info.getZhName();
            } else {
                // A cache with no current city falls back to entry 0 of its list.
                fromCityId = citiesInfo.getAllCityInfoList().get(0).getId();
                toCityId = citiesInfo.getAllCityInfoList().get(0).getId();
                return citiesInfo.getAllCityInfoList().get(0).getZhName();
            }

        } else {
            // With no cache, a request with coordinates 0.0, 0.0 is started. The reload just below
            // runs straight after asyncExecute and does not wait for that request's handler to
            // save cities.
            getCurrentCityInfo(0.0, 0.0, false);
            AllCityInfo citiesInfo1 = new CheckCityInfoVersion(this.context).loadCities();
            if (citiesInfo1 != null) {
                YPLocationInfo info = citiesInfo1.getCurrentCityInfo();
                if (info != null) {
                    fromCityId = info.getId();
                    toCityId = info.getId();
                    return info.getZhName();
                } else {
                    fromCityId = citiesInfo1.getAllCityInfoList().get(0).getId();
                    toCityId = citiesInfo1.getAllCityInfoList().get(0).getId();
                    return citiesInfo1.getAllCityInfoList().get(0).getZhName();
                }
            } else {
                // Fixed fallback name used when neither read finds cached cities; fromCityId and
                // toCityId keep their previous values.
                return "洛杉矶";
            }
        }
    }

    /**
     * Requests city data for the given coordinates with version 0, caches the reply and notifies
     * observers through the PureMVC facade. refreshData only decides whether a progress dialog is
     * shown after a successful reply.
     */
    private void getCurrentCityInfo(double lat, double lon, final boolean refreshData) {
        final LocationBSCheck check = new LocationBSCheck(this.context);
        check.setLat(lat);
        check.setLon(lon);
        final CheckCityInfoVersion checkVersion = new CheckCityInfoVersion(this.context);
        check.setVersion(0);
        check.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object arg0) {
                Integer resultCode = (Integer) arg0;
                if (resultCode == 100 && check.getCitiesInfo() != null && check.getCitiesInfo().getCurrentCityInfo() != null) {
                    if (checkVersion.getCityInfoVersion() != check.getRestultVersion()) {
                        checkVersion.saveCities(check.getCitiesInfo());
                    }
                    if(check.getCitiesInfo().getCurrentCityInfo()!=null) {
                        // The current city's id and the server version are stored together, so the
                        // cache records which version they came from.
                        checkVersion.saveCityId(check.getCitiesInfo().getCurrentCityInfo().getId());
                        checkVersion.saveCityVersion(check.getRestultVersion());
                    } else {
                        checkVersion.saveCityVersion(0);
                    }
                    // Sent only after a successful reply, once the city data has been stored, so
                    // observers of this name can read the new cache.
                    Facade.getInstance().sendNotification("com.mivetia.oohla.notification.GET_CITY_DONE");
                    if (refreshData) {
                        showProgressDialog(getResources().getString(R.string.YP_locate_string), false);
                    }

                } else {
                    // An unsuccessful or incomplete reply resets the stored version to 0.
                    checkVersion.saveCityVersion(0);
                }
            }
        });
        check.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                // Errors are only logged; the cache and the stored version are left unchanged.
                LogUtil.error(">>>>>>>>>> get Location error here", e);
            }
        });
        check.asyncExecute();
    }

    /**
     * Adapter over the activity's citiesInfo. currentPosition marks the highlighted row and is set
     * both from preferences and when a choice is confirmed.
     */
    private class CityInfoAdapter extends BaseAdapter {
        public int currentPosition;

        @Override
        public int getCount() {
            return citiesInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return citiesInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused, and the ViewHolder kept in the tag saves
            // repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                // With a null parent, the root's layout_* attributes from the XML are not applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.sort_popupwindow_item, null);
                convertView.setTag(holder);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.divider = (TextView) convertView.findViewById(R.id.divider);
                holder.linear_citylist = (LinearLayout) convertView.findViewById(R.id.linear_citylist);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final YPLocationInfo info = citiesInfo.get(position);
            holder.title.setText(info.getZhName() + "   " + info.getEnName());
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            // Both branches set the text and divider colours, so a recycled row never keeps
            // another row's highlight.
            if (this.currentPosition == position) {
                holder.title.setTextColor(AllChannelActivity.this.context.getResources().getColor(R.color.red));
                holder.divider.setBackgroundColor(AllChannelActivity.this.context.getResources().getColor(R.color.red));
            } else {
                holder.title.setTextColor(Color.parseColor("#323232"));
                holder.divider.setBackgroundColor(Color.parseColor("#dadada"));
            }
            // A new listener is set on each getView call, so it always captures this row's
            // position and info even when the view was recycled.
            holder.linear_citylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ask before switching to another city
                    if (city_position != position) {
                        showAlertDialog(getString(R.string.YP_change_city_notic) + info.getZhName() + "吗?", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The choice is written to the city cache through
                                // CheckCityInfoVersion and to the "city_id", "city_name" and
                                // "currentPosition" preferences. The last of these is where
                                // city_position and the highlight come from the next time the list
                                // loads.
                                currentPosition = position;
                                toCityId = info.getId();
                                toCityName = info.getZhName();
                                new CheckCityInfoVersion(context).saveCityId(toCityId);
                                SharedPreferencesUtil.putString(AllChannelActivity.this, "city_id", "" + toCityId);
                                SharedPreferencesUtil.putString(AllChannelActivity.this, "city_name", toCityName);
                                SharedPreferencesUtil.putInt(AllChannelActivity.this, "currentPosition", position);
                                Intent intent = new Intent(INTENT_BROADCAST);
                                // The broadcast carries no extras, so receivers must read the new
                                // city from the saved preferences or the cache.
                                LocalBroadcastManager.getInstance(AllChannelActivity.this).sendBroadcast(intent);
                                finish();
                            }
                        }, null);
                    } else {
                        // Tapping the already selected city closes the screen without saving
                        // anything or sending a broadcast.
                        finish();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView title;
            TextView divider;
            LinearLayout linear_citylist;
        }

        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }
    }

    /**
     * Looks up the views; ll_all must be found here before onResume registers the layout listener
     * on it.
     */
    private void initView() {
        ll_all = (RelativeLayout) findViewById(R.id.ll_all);
        tv_title = (TextView) findViewById(R.id.tv_title);
        backBtn = (ImageView) findViewById(R.id.backBtn);
        cityListview = (ListView) findViewById(R.id.cityListview);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sets the "changedCity" flag in the "location_change" preferences, saves toCityId, and resets
     * the advertise and user-config versions to "0". It then sends the city-choice notification
     * with toCityName and closes the screen. commit writes synchronously, so the flag is stored
     * before the notification goes out.
     */
    private void switchCityEvent() {
        SharedPreferences preferences = getSharedPreferences("location_change", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("changedCity", true);
        editor.commit();
        final CheckCityInfoVersion checkVersion = new CheckCityInfoVersion(this.context);
        checkVersion.saveCityId(toCityId);
        Config.saveAdvertiseVersion(this.context,"0");
        Config.saveUserConfigVersion(this.context,"0");
        Facade.getInstance().sendNotification("com.mivetia.oohla.notification.cityChooseAction", toCityName);
        finish();
    }
}
