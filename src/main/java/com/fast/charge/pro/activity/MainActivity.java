/*
 * Drives the main battery screen: onCreate binds the views, wires the click handlers, registers a
 * receiver for battery-change broadcasts and requests two ad placements. Each broadcast runs
 * BatteryReceiver.onReceive, which switches between a charging panel and a normal panel, estimates
 * remaining time from the percentage and keeps at most one of three level icons spinning. The
 * isPlugged flag it writes is read later by the clean button when it starts CleanActivity.
 * onResume restarts the top icon rotation and refreshes the charge-type icons; when usage access
 * is needed it also shows a dialog and watches for the permission, whose result relaunches this
 * activity. A side drawer offers sharing, rating, feedback, terms and an update check that
 * compares a server version code with the installed one.
 */
package com.fast.charge.pro.activity;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast.charge.pro.MyApp;
import com.fast.charge.pro.base.ColorBarActivity;
import com.fast.charge.pro.bean.VersionBean;
import com.google.gson.Gson;
import com.smart.battery.saver.R;

import common.AdController;
import common.AdPresenter;
import util.ActionDialog;
import util.AppContextHolder;
import util.BackgroundExecutor;
import util.BatteryConfig;
import util.BatteryUtils;
import util.GradientDrawables;
import util.LogUtils;
import util.NetHelper;
import util.ScreenUtils;
import util.SettingsManager;
import util.UsageAccessDialog;
import util.UsagePermissionWatcher;

import pl.droidsonroids.gif.GifImageView;

/**
 * 主界面
 */
public class MainActivity extends ColorBarActivity implements UsagePermissionWatcher.Callback {
    /**
     * Root container; initViews gives it a vertical gradient background.
     */
    private RelativeLayout rootLayout;
    private RelativeLayout cleanLayout;
    private LinearLayout menuLayout;
    private DrawerLayout drawerLayout;

    //状态模块
    private ImageView rotatingIcon;
    /**
     * statusIcon and batteryIcon images are chosen in two places: in onResume and the receiver
     * from the stored charge type while plugged, and in the receiver from the percentage band
     * while unplugged.
     */
    private ImageView statusIcon;
    private TextView statusText;
    private ImageView batteryIcon;
    private TextView levelText;
    private TextView hoursText;
    private TextView minutesText;

    /**
     * Consumes every touch it receives (see setListeners), so touches on its area never reach the
     * views beneath it.
     */
    private LinearLayout touchBlockerLayout;

    //侧滑栏模块
    private RelativeLayout bottomLayout;
    private LinearLayout advancedSettingLayout;
    private LinearLayout shareLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout rateLayout;
    private LinearLayout updateLayout;
    private LinearLayout termsLayout;

    //功能模块
    private LinearLayout batteryInfoLayout;
    private LinearLayout powerSettingLayout;
    private LinearLayout fastChargeModeLayout;

    //充电状态
    private RelativeLayout normalStatusLayout;
    /**
     * The receiver always sets chargingStatusLayout and normalStatusLayout in opposite states, so
     * after any broadcast exactly one of the two panels is visible.
     */
    private RelativeLayout chargingStatusLayout;
    private TextView chargingHoursText;
    private TextView chargingMinutesText;
    /**
     * The five bar images are replaced on each charging broadcast according to the percentage
     * tier; they are not touched while unplugged.
     */
    private ImageView chargeBar1;
    private ImageView chargeBar2;
    private ImageView chargeBar3;
    private ImageView chargeBar4;
    private ImageView chargeBar5;
    private TextView timeLeftLabel;

    //充电转圈状态图, 三个等级
    private ImageView lowLevelIcon;
    /**
     * While plugged, only one of the three level icons is visible, and its animator is the only
     * one left running; unplugging hides all three and ends all three animators.
     */
    private ImageView midLevelIcon;
    private ImageView highLevelIcon;
    private ValueAnimator lowLevelAnimator;
    private ValueAnimator midLevelAnimator;
    private ValueAnimator highLevelAnimator;

    //礼物入口广告
    private GifImageView giftImage;

    //电池广播接收器
    private BatteryReceiver batteryReceiver;

    //当前是否连接充电线
    private boolean isPlugged;

    //剩余时间
    private int hoursValue;
    /**
     * hoursValue and minutesValue hold the last estimate computed by the receiver, in either
     * branch, split into whole hours and leftover minutes.
     */
    private int minutesValue;
    /**
     * Installed version code, filled in by showUpdateDialog; if the package lookup fails it keeps
     * its previous value, which is 0 before the first successful lookup.
     */
    private int versionCode;

    //图标旋转的动画
    private ValueAnimator rotationAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.logEvent("home_page_show", null, null);
        setContentView(R.layout.a8);
        initViews();
        setListeners();
        // Runs after initViews because ACTION_BATTERY_CHANGED is a sticky broadcast, so the
        // current battery state is delivered right after registration and onReceive writes
        // straight into the view fields.
        registerBatteryReceiver();

        //加载广告
        loadAds();
    }

    /**
     * Requests two placements: the entrance placement sized to the full screen width by 250, and
     * the back_int placement with no size set; neither passes a listener.
     */
    private void loadAds() {
        //加载主页入口广告
        AdController.getInstance(this)
                .load(this, new AdController.LoadConfig.Builder(this, "home_entrance")
                        .setAdSize(ScreenUtils.getScreenWidth(), 250).build(), null);

        //加载返回按钮广告
        AdController.getInstance(this).load(this, new AdController.LoadConfig.Builder(this, "back_int").build(), null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //开始旋转
        startRotation();

        // Repeats the receiver's charge-type mapping so the icons follow the stored type on every
        // resume without waiting for a broadcast: types 2, 3 and 5 each have their own icon pair
        // and any other value gets the default pair. When unplugged the images are left to the
        // receiver.
        if (BatteryUtils.isPlugged()) {
            int pluggedType = SettingsManager.getInstance().getChargeType();
            if (pluggedType == 2) {
                batteryIcon.setImageResource(R.drawable.jg);
                statusIcon.setImageResource(R.drawable.je);
            } else if (pluggedType == 3) {
                batteryIcon.setImageResource(R.drawable.jj);
                statusIcon.setImageResource(R.drawable.jh);
            } else if (pluggedType == 5) {
                batteryIcon.setImageResource(R.drawable.jm);
                statusIcon.setImageResource(R.drawable.jk);
            } else {
                batteryIcon.setImageResource(R.drawable.hh);
                statusIcon.setImageResource(R.drawable.hi);
            }
        }

        // Prepared on every resume so the gift image click in initViews has the gift_ad placement
        // ready to show.
        AdPresenter.getInstance().prepare("gift_ad");

        //确认使用打开的状态
        if (UsageAccessDialog.isUsageAccessNeeded()) {
            UsagePermissionWatcher.getInstance(AppContextHolder.getContext()).setCallback(this);
            UsagePermissionWatcher.getInstance(AppContextHolder.getContext()).startWatching();
            UsageAccessDialog usageAccessDialog = new UsageAccessDialog(MainActivity.this);
            usageAccessDialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //停止旋转
        stopRotation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver lives from onCreate to onDestroy, so battery updates keep reaching the
        // views while the activity is paused. The charge animators end with it.
        unregisterBatteryReceiver();
        if (lowLevelAnimator != null && lowLevelAnimator.isRunning()) {
            lowLevelAnimator.end();
        }
        if (midLevelAnimator != null && midLevelAnimator.isRunning()) {
            midLevelAnimator.end();
        }
        if (highLevelAnimator != null && highLevelAnimator.isRunning()) {
            highLevelAnimator.end();
        }
    }

    /**
     * 初始化
     */
    private void initViews() {
        rootLayout = findViewById(R.id.d6);
        cleanLayout = findViewById(R.id.f9);
        // setBackgroundDrawable is the older form of setBackground; both apply the generated
        // gradient.
        rootLayout.setBackgroundDrawable(GradientDrawables.createVerticalGradient());
        menuLayout = findViewById(R.id.f7);
        drawerLayout = findViewById(R.id.f6);

        // The cast assumes the drawer's parent is a RelativeLayout; any other parent type would
        // throw ClassCastException here. The top margin equal to the status bar height keeps the
        // drawer below the status bar.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) drawerLayout.getLayoutParams();
        params.topMargin = ScreenUtils.getStatusBarHeight();
        drawerLayout.setLayoutParams(params);

        rotatingIcon = findViewById(R.id.f_);
        statusIcon = findViewById(R.id.fa);
        statusText = findViewById(R.id.fc);
        batteryIcon = findViewById(R.id.fb);
        levelText = findViewById(R.id.ff);
        hoursText = findViewById(R.id.fg);
        minutesText = findViewById(R.id.fh);

        touchBlockerLayout = findViewById(R.id.g1);
        bottomLayout = findViewById(R.id.g2);
        bottomLayout.setBackgroundDrawable(GradientDrawables.createHorizontalGradient());
        advancedSettingLayout = findViewById(R.id.g4);
        shareLayout = findViewById(R.id.g5);
        feedbackLayout = findViewById(R.id.g6);
        rateLayout = findViewById(R.id.g7);
        updateLayout = findViewById(R.id.g_);
        termsLayout = findViewById(R.id.ga);
        batteryInfoLayout = findViewById(R.id.fy);
        powerSettingLayout = findViewById(R.id.fz);
        fastChargeModeLayout = findViewById(R.id.g0);

        normalStatusLayout = findViewById(R.id.fd);
        chargingStatusLayout = findViewById(R.id.fi);
        chargingHoursText = findViewById(R.id.fk);
        chargingMinutesText = findViewById(R.id.fl);
        chargeBar1 = findViewById(R.id.fn);
        chargeBar2 = findViewById(R.id.fp);
        chargeBar3 = findViewById(R.id.fq);
        chargeBar4 = findViewById(R.id.fs);
        chargeBar5 = findViewById(R.id.ft);
        timeLeftLabel = findViewById(R.id.fe);
        lowLevelIcon = findViewById(R.id.fo);
        midLevelIcon = findViewById(R.id.fr);
        highLevelIcon = findViewById(R.id.fu);

        //加入礼物逻辑
        giftImage = findViewById(R.id.f8);
        giftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour is built by prefixing "#" to a string resource; Color.parseColor
                // throws IllegalArgumentException if that text is not a valid colour, and the
                // click would then fail.
                AdPresenter.getInstance().show("gift_ad", Color.parseColor("#" + getString(R.string.e1)), 2000L);
            }
        });
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        cleanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.logEvent("home_button_click", null, null);
                Intent intent = new Intent(MainActivity.this, CleanActivity.class);
                // Passes the flag last written by the receiver; it stays false until the first
                // broadcast has run.
                intent.putExtra("isPlugged", isPlugged);
                startActivity(intent);
            }
        });

        batteryInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.logEvent("home_info_click", null, null);
                startActivity(new Intent(MainActivity.this, BatteryInformationActivity.class));
            }
        });

        powerSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.logEvent("home_power_click", null, null);
                startActivity(new Intent(MainActivity.this, PowerSettingActivity.class));
            }
        });

        fastChargeModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.logEvent("mode_button_click", "status", 0L);
                startActivity(new Intent(MainActivity.this, FastChargeModeActivity.class));
            }
        });

        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the left drawer: closes all drawers if it is open, otherwise opens it.
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawers();
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });

        touchBlockerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks every touch as handled, including down events, so nothing
                // below this layout receives them.
                return true;
            }
        });
        advancedSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AdvanceSettingActivity.class);
                startActivity(intent);
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, FeedBackActivity.class));
            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore();
            }
        });
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });
        termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TermsActivity.class));
            }
        });
    }

    /**
     * 分享应用
     */
    private void shareApp() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The share text names the app twice from the same string resource and appends a store
        // link built from the package name; the chooser title reuses the app name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Checkout "
                + getResources().getString(R.string.as) + ", the free app for save your battery with " +
                getResources().getString(R.string.as)
                + ". https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(shareIntent, "share " +
                getResources().getString(R.string.as)));
    }

    /**
     * 跳转到商店
     */
    private void openStore() {
        try {
            // Tries the store app through the market scheme first and falls back to the web page
            // if no activity handles it. If the fallback also has no handler, its
            // ActivityNotFoundException is not caught here.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + getPackageName())));
        }
    }

    /**
     * 检测更新
     */
    private void checkUpdate() {
        // The request is started from a BackgroundExecutor task; the query carries the package
        // name so the server can answer for this app.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NetHelper.getInstance().get("http://updates.example/apps/update?chl=GP&pack=" + getPackageName(), new NetHelper.Callback() {
                    @Override
                    public void onResult(int code, String data) {
                        // A code of 0 or an empty body is treated as a failed check and only shows
                        // the error snackbar.
                        if (code == 0 || TextUtils.isEmpty(data)) {
                            Snackbar.make(MainActivity.this.getContentView(),
                                    getResources().getString(R.string.er), Snackbar.LENGTH_SHORT)
                                    .show();
                        } else {
                            try {
                                LogUtils.log(data + "version");
                                Gson gson = new Gson();
                                VersionBean versionBean = gson.fromJson(data, VersionBean.class);
                                // The body must parse to a VersionBean whose ret is 200; otherwise
                                // the same error text is shown with white, centred snackbar text.
                                // On success msg carries the server's version code and is handed
                                // to showUpdateDialog.
                                if (versionBean.ret != 200) {
                                    LogUtils.log("versionret:" + versionBean.ret);
                                    Snackbar snackbar = Snackbar.make(MainActivity.this.getContentView(),
                                            getResources().getString(R.string.er), Snackbar.LENGTH_SHORT);
                                    TextView tv = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                                    tv.setTextColor(Color.WHITE);
                                    tv.setGravity(Gravity.CENTER);
                                    snackbar.show();
                                } else {
                                    LogUtils.log("version", "bean.msg:" + versionBean.msg);
                                    showUpdateDialog(versionBean.msg);
                                }
                            } catch (Exception e) {
                                // Any exception while parsing or reading the bean lands here, for
                                // example a body that is the JSON literal null, which makes
                                // fromJson return null and the ret read throw.
                                Snackbar.make(MainActivity.this.getContentView(),
                                        getResources().getString(R.string.er), Snackbar.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Compares the installed version code with serverVersion: equal or newer shows an up-to-date
     * snackbar, while older opens a dialog whose positive button leads to the store.
     */
    private void showUpdateDialog(int serverVersion) {
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure versionCode keeps whatever it held before, so the comparison below runs
            // with that value.
            e.printStackTrace();
        }
        LogUtils.log("version", "versionCode:" + versionCode);
        LogUtils.log("version", "serverVersion:" + serverVersion);
        // Example: installed 12 and server 12 shows the up-to-date snackbar; installed 12 and
        // server 13 opens the update dialog.
        if (versionCode >= serverVersion) {
            LogUtils.log("version", "versionCode1:" + versionCode);
            LogUtils.log("version", "serverVersion1:" + serverVersion);
            Snackbar snackbar = Snackbar.make(getContentView(),
                    getResources().getString(R.string.hx), Snackbar.LENGTH_SHORT);
            TextView tv = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            snackbar.show();
        } else {
            LogUtils.log("version", "versionCode2:" + versionCode);
            LogUtils.log("version", "serverVersion2:" + serverVersion);
            // Both buttons dismiss the dialog first; only the positive one then calls openStore.
            final ActionDialog dialog = new ActionDialog(this);
            dialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    openStore();
                }
            });
            dialog.setNegativeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The window is sized to 306 by 176 dp before show.
            dialog.getWindow().setLayout(ScreenUtils.dpToPx(306.0F),
                    ScreenUtils.dpToPx(176.0F));
            dialog.show();
        }

    }

    /**
     * 注册电池广播接收器
     */
    private void registerBatteryReceiver() {
        try {
            LogUtils.debug("  注册电量变化广播 ");
            // A new receiver object is created on every call; if registerReceiver throws, the
            // failure is only logged and the field still holds the unregistered receiver.
            batteryReceiver = new BatteryReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, filter);
        } catch (Exception e) {
            LogUtils.debug("  注册电量变化广播 失败了 " + e.getMessage());
        }
    }

    /**
     * 取消电池注册广播
     */
    private void unregisterBatteryReceiver() {
        try {
            LogUtils.debug("  取消电量广播 ");
            // Errors such as unregistering a receiver that was never registered are caught and
            // logged, so onDestroy still goes on to end the animators.
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            LogUtils.debug("  取消电量广播 失败了" + e.getMessage());
        }
    }

    /**
     * 电池广播处理器
     */
    class BatteryReceiver extends BroadcastReceiver {
        /**
         * Private constructor: only the enclosing activity creates the receiver.
         */
        private BatteryReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The plug state comes from BatteryUtils rather than from the broadcast extras; only
            // level and scale are read from the intent.
            boolean isPlugged = BatteryUtils.isPlugged();
            LogUtils.debug("jd 电量变化广播来了");
            Bundle extras = intent.getExtras();
            // Bundle.getInt returns 0 when the key is missing.
            int curLevel = extras.getInt("level");// 获得当前电量
            int total = extras.getInt("scale");// 获得总电量
            // Example: level 45 of scale 100 gives 45; level 3 of scale 4 gives 0.75 × 100 = 75.
            // With a scale of 0 the float division yields NaN (level 0), which casts to 0, or
            // Infinity (level above 0), which casts to Integer.MAX_VALUE.
            int percent = (int) (((float) curLevel / (float) total) * 100);
            if (isPlugged) {
                //插入充电线
                MainActivity.this.isPlugged = true;
                // Same type-to-icon mapping as onResume: 2, 3 and 5 have their own icon pairs and
                // every other value gets the default pair.
                int pluggedType = SettingsManager.getInstance().getChargeType();
                if (pluggedType == 2) {
                    batteryIcon.setImageResource(R.drawable.jg);
                    statusIcon.setImageResource(R.drawable.je);
                } else if (pluggedType == 3) {
                    batteryIcon.setImageResource(R.drawable.jj);
                    statusIcon.setImageResource(R.drawable.jh);
                } else if (pluggedType == 5) {
                    batteryIcon.setImageResource(R.drawable.jm);
                    statusIcon.setImageResource(R.drawable.jk);
                } else {
                    batteryIcon.setImageResource(R.drawable.hh);
                    statusIcon.setImageResource(R.drawable.hi);
                }

                normalStatusLayout.setVisibility(View.GONE);
                chargingStatusLayout.setVisibility(View.VISIBLE);
                // While plugged, the status text is this fixed literal instead of a string
                // resource.
                statusText.setText("Fast Charger");

                //剩余充电时间的预估算法
                int leftMinutes = (int) ((100 - percent) * BatteryConfig.CHARGE_MINUTES_PER_PERCENT);
                // Under an hour the hours show "00" and the minutes are padded to two digits, e.g.
                // 7 minutes shows "00" and "07", while 45 shows "00" and "45".
                if (leftMinutes < 60) {
                    //小于1小时
                    chargingHoursText.setText("00");
                    if (leftMinutes < 10) {
                        chargingMinutesText.setText("0" + leftMinutes);
                    } else {
                        chargingMinutesText.setText("" + leftMinutes);
                    }
                    hoursValue = 0;
                    minutesValue = leftMinutes;
                } else {
                    //大于1小时
                    int hours = leftMinutes / 60;
                    int minutes = leftMinutes % 60;

                    // A single "0" is always prefixed to the hours, so 2 shows "02" and 12 shows
                    // "012".
                    chargingHoursText.setText("0" + hours);
                    if (minutes < 10) {
                        chargingMinutesText.setText("0" + minutes);
                    } else {
                        chargingMinutesText.setText("" + minutes);
                    }

                    hoursValue = hours;
                    minutesValue = minutes;
                }

                // Three tiers: below 80 uses the low icon, 80 to 98 the middle icon, and 99 or
                // more the high icon; the tiers differ in the third, fourth and fifth bar images.
                if (percent < 80) {
                    chargeBar1.setImageResource(R.drawable.j9);
                    chargeBar2.setImageResource(R.drawable.iq);
                    chargeBar3.setImageResource(R.drawable.j8);
                    chargeBar4.setImageResource(R.drawable.ir);
                    chargeBar5.setImageResource(R.drawable.ja);

                    lowLevelIcon.setVisibility(View.VISIBLE);
                    midLevelIcon.setVisibility(View.GONE);
                    highLevelIcon.setVisibility(View.GONE);

                    // A new animator is built on every broadcast, so all three old ones are ended
                    // first; otherwise an earlier animator would keep running next to the new one.
                    if (lowLevelAnimator != null && lowLevelAnimator.isRunning()) {
                        lowLevelAnimator.end();
                    }
                    if (midLevelAnimator != null && midLevelAnimator.isRunning()) {
                        midLevelAnimator.end();
                    }
                    if (highLevelAnimator != null && highLevelAnimator.isRunning()) {
                        highLevelAnimator.end();
                    }

                    //启动动画
                    lowLevelAnimator = ValueAnimator.ofInt(0, 360).setDuration(1000);
                    lowLevelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            lowLevelIcon.setRotation(value);
                        }
                    });
                    lowLevelAnimator.setInterpolator(new LinearInterpolator());
                    lowLevelAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    lowLevelAnimator.start();
                } else if (percent < 99) {
                    chargeBar1.setImageResource(R.drawable.j9);
                    chargeBar2.setImageResource(R.drawable.iq);
                    chargeBar3.setImageResource(R.drawable.j7);
                    chargeBar4.setImageResource(R.drawable.iq);
                    chargeBar5.setImageResource(R.drawable.ja);

                    lowLevelIcon.setVisibility(View.GONE);
                    midLevelIcon.setVisibility(View.VISIBLE);
                    highLevelIcon.setVisibility(View.GONE);

                    if (lowLevelAnimator != null && lowLevelAnimator.isRunning()) {
                        lowLevelAnimator.end();
                    }
                    if (midLevelAnimator != null && midLevelAnimator.isRunning()) {
                        midLevelAnimator.end();
                    }
                    if (highLevelAnimator != null && highLevelAnimator.isRunning()) {
                        highLevelAnimator.end();
                    }

                    //启动动画
                    midLevelAnimator = ValueAnimator.ofInt(0, 360).setDuration(1000);
                    midLevelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            midLevelIcon.setRotation(value);
                        }
                    });
                    midLevelAnimator.setInterpolator(new LinearInterpolator());
                    midLevelAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    midLevelAnimator.start();
                } else {
                    chargeBar1.setImageResource(R.drawable.j9);
                    chargeBar2.setImageResource(R.drawable.iq);
                    chargeBar3.setImageResource(R.drawable.j7);
                    chargeBar4.setImageResource(R.drawable.iq);
                    chargeBar5.setImageResource(R.drawable.j_);

                    lowLevelIcon.setVisibility(View.GONE);
                    midLevelIcon.setVisibility(View.GONE);
                    highLevelIcon.setVisibility(View.VISIBLE);

                    if (lowLevelAnimator != null && lowLevelAnimator.isRunning()) {
                        lowLevelAnimator.end();
                    }
                    if (midLevelAnimator != null && midLevelAnimator.isRunning()) {
                        midLevelAnimator.end();
                    }
                    if (highLevelAnimator != null && highLevelAnimator.isRunning()) {
                        highLevelAnimator.end();
                    }

                    //启动动画
                    highLevelAnimator = ValueAnimator.ofInt(0, 360).setDuration(1000);
                    highLevelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            highLevelIcon.setRotation(value);
                        }
                    });
                    highLevelAnimator.setInterpolator(new LinearInterpolator());
                    highLevelAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    highLevelAnimator.start();
                }
            } else {
                //未插入充电线
                lowLevelIcon.setVisibility(View.GONE);
                midLevelIcon.setVisibility(View.GONE);
                highLevelIcon.setVisibility(View.GONE);

                if (lowLevelAnimator != null && lowLevelAnimator.isRunning()) {
                    lowLevelAnimator.end();
                }
                if (midLevelAnimator != null && midLevelAnimator.isRunning()) {
                    midLevelAnimator.end();
                }
                if (highLevelAnimator != null && highLevelAnimator.isRunning()) {
                    highLevelAnimator.end();
                }

                // Battery image bands: 0–25, 26–50, 51–75 and above 75, each with its own
                // drawable.
                if (percent <= 25) {
                    batteryIcon.setImageResource(R.drawable.ge);
                } else if (percent <= 50) {
                    batteryIcon.setImageResource(R.drawable.gc);
                } else if (percent <= 75) {
                    batteryIcon.setImageResource(R.drawable.gd);
                } else {
                    batteryIcon.setImageResource(R.drawable.gb);
                }

                statusIcon.setImageResource(R.drawable.k7);
                normalStatusLayout.setVisibility(View.VISIBLE);
                chargingStatusLayout.setVisibility(View.GONE);
                statusText.setText(getString(R.string.f0));
                levelText.setText("" + percent);
                //是否已超过5分钟
                long installedTime = SettingsManager.getInstance().getInstallTime();
                // 5 × 60 × 1000 = 300000 ms; once more time than that has passed since the stored
                // install time, the label switches to the other string.
                if ((System.currentTimeMillis() - installedTime) > (5 * 60 * 1000)) {
                    timeLeftLabel.setText(MainActivity.this.getString(R.string.ds));
                } else {
                    timeLeftLabel.setText(MainActivity.this.getString(R.string.dt));
                }

                // Remaining use time is the current percentage times a per-percent usage constant,
                // truncated. Unlike the charging branch, nothing is padded here, so 65 minutes
                // shows "1" and "5".
                int leftMinutes = (int) (percent * BatteryConfig.USAGE_MINUTES_PER_PERCENT);
                if (leftMinutes < 60) {
                    //小于1小时
                    hoursText.setText("00");
                    minutesText.setText("" + leftMinutes);
                    hoursValue = 0;
                    minutesValue = leftMinutes;
                } else {
                    //大于1小时
                    int hours = leftMinutes / 60;
                    int minutes = leftMinutes % 60;
                    hoursText.setText("" + hours);
                    minutesText.setText("" + minutes);
                    hoursValue = hours;
                    minutesValue = minutes;
                }

                // The flag is cleared only at the end of this branch; the plugged branch sets it
                // at its start.
                MainActivity.this.isPlugged = false;
            }
        }
    }

    /**
     * 开始旋转
     */
    private void startRotation() {
        // A running animator is stopped first, so only one animator ever updates the icon's
        // rotation.
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            stopRotation();
        }

        // One full turn every 4000 ms, linear and repeating until stopRotation ends it.
        rotationAnimator = ValueAnimator.ofInt(0, 360).setDuration(4000);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                rotatingIcon.setRotation(value);
            }
        });
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.start();
    }

    /**
     * 停止旋转
     */
    private void stopRotation() {
        // The field is cleared after end(), so a second call does nothing and the next
        // startRotation builds a new animator.
        if (rotationAnimator != null) {
            rotationAnimator.end();
            rotationAnimator = null;
        }
    }

    @Override
    public void onPermissionResult(int hasPermission) {
        // The hasPermission value is not read; the handling is posted to the main looper so it
        // runs on the main thread whatever thread delivers the callback.
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        MyApp.logEvent("usage_confirm", "status", 0L);
                        try {
                            // Watcher shutdown errors are only logged, so the relaunch below still
                            // happens.
                            UsagePermissionWatcher.getInstance(AppContextHolder.getContext()).stopWatching();
                            UsagePermissionWatcher.getInstance(AppContextHolder.getContext()).release();
                        } catch (Exception ue) {
                            LogUtils.log(ue);
                        }

                        Intent intent = new Intent(AppContextHolder.getContext(), MainActivity.class);
                        // CLEAR_TOP makes the launch finish any activities above an existing
                        // MainActivity in the task and bring this screen back to the front.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    }
                });

    }
}
