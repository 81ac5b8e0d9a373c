/*
 * Builds a support-contact screen: a RecyclerView lists contact items, and tapping an item copies
 * a value to the clipboard, opens the online service screen or shows a dialog. Which items appear
 * depends on AppUtils.isMainlandChinese() and on whether online chat counts as available. onCreate
 * reads the product extras, may request the product's file list, wires the toolbar, list, adapter
 * and two click targets, and fills the first item set. The chat flag isGetService starts from a
 * stored chat URL and is then updated by the two onError overloads; refreshItems rebuilds the list
 * from that flag, the current AppUtils locale and the static per-country hotline table.
 * onItemClick tells items apart only by comparing each title with resource strings or a literal,
 * so the titles given when items are built must match those lookups.
 */
package com.calvetec.hohempro.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera4.SyncLock;
import app.config.ErrorCallback;
import app.config.ProductListRequester;
import app.ui.list.SupportItemViewHolder;
import app.http2.HttpParams;
import app.dragselect.ItemClickListener;
import debug.DebugLog;
import app.nav.GlideUtils;
import app.nav.ToastHelper;
import app.segmented.SpacingItemDecoration;
import holder.ErrorCallbackHolder;
import app.ui.list.SupportItemAdapter;
import app.utils.AppUtils;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;
import com.calvetec.hohempro.baselib.view.CustomBar;
import com.calvetec.hohempro.entity.ProductTypeEntity;
import com.calvetec.hohempro.entity.Support2022Item;
import com.calvetec.hohempro.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

public class SupportActivity2022 extends BaseLibActivity implements ErrorCallback, ItemClickListener {
    /**
     * Country codes that have a hotline entry; every code here is put into hotLineByCountry below,
     * so a lookup for a listed country never returns null, and index 0 is Locale.CHINA's code
     * "CN", which refreshItems skips.
     */
    public static final String[] countryCodes = new String[] {Locale.CHINA.getCountry(), Locale.US.getCountry(), Locale.UK.getCountry(),
            Locale.CANADA.getCountry(), "BR"};
    // Hotline info per country code
    public static final androidx.collection.SimpleArrayMap hotLineByCountry;

    static {
        // Filled once at class load and keyed by countryCodes by index, so reordering that array
        // changes which hotline each code gets.
        hotLineByCountry = new androidx.collection.SimpleArrayMap();
        hotLineByCountry.put(countryCodes[0], new HotLineService("客服热线", "400 000 0000", "9:00 - 21:00(GMT+8)"));
        hotLineByCountry.put(countryCodes[1], new HotLineService("Contract us", "+1(555)0100123", "9:00AM - 5:00PM(EST)"));
        hotLineByCountry.put(countryCodes[2], new HotLineService("Contract us", "+44(0)808 0000000", "2:00PM - 10:00PM(GMT+0)"));
        hotLineByCountry.put(countryCodes[3], new HotLineService("Contract us", "+1(555)010-0199", "9:00AM - 5:00PM(EST)"));
        hotLineByCountry.put(countryCodes[4], new HotLineService("Contract us", " +55(0)800 0000000", "10:00AM - 6:00PM(GMT-3)"));
    }

    public RecyclerView recyclerView;
    public ErrorCallbackHolder sessionHelper;
    /**
     * Product passed in the "productTypeInfo" extra; when it is absent no file-list request is
     * sent.
     */
    public ProductTypeEntity oldProductType;
    public ArrayList<Support2022Item> items;
    public SupportItemAdapter adapter;
    /**
     * Read from the "productTypeEntityList" extra and null when that extra is missing.
     */
    public ArrayList<ProductTypeEntity> productTypeEntityList;
    /**
     * Set when online chat counts as available; refreshItems adds the online-service item only
     * while this is true.
     */
    public boolean isGetService = false;
    /**
     * One ConfirmDialog shared by the social-page prompt and the login prompt in onItemClick; each
     * use overwrites its texts and button listener before showing it.
     */
    public ConfirmDialog dialog;
    /**
     * Holds the result of AppUtils.isMainlandChinese(), read again in onCreate and refreshItems;
     * it picks which item set is built and which branch of onItemClick runs.
     */
    public boolean isOverseas = false;
    public final ArrayList<Support2022Item> supportList = new ArrayList<Support2022Item>();


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558489);
        this.oldProductType = (ProductTypeEntity) this.getIntent().getParcelableExtra("productTypeInfo");
        this.productTypeEntityList = this.getIntent().getParcelableArrayListExtra("productTypeEntityList");
        Objects.toString(this.productTypeEntityList);
        // Chat counts as available when a non-empty chat URL was stored earlier; a missing key
        // yields the default and counts as unavailable.
        this.isGetService = !this.getSharedPreferences("velronor_joy", 0).getString("KEY_SERVICE_CHAT_URL", "").isEmpty();
        ProductTypeEntity productType = this.oldProductType;
        // The file-list request needs a product id, so it is sent only when the product extra was
        // supplied; it asks for file type "2" starting at index 0.
        if (productType != null) {
            String productId = productType.getId();
            ProductListRequester fileRequester = new ProductListRequester(new com.google.common.base.MultiListener(this, 29));
            HttpParams params = new HttpParams();
            params.addStringParam("productId", productId);
            params.addStringParam("fileType", "2");
            params.addStringParam("startIndex", String.valueOf(0));
            DebugLog.getTag();
            params.toString();
            fileRequester.request(params, LegacyApi.PRODUCT_FILE_LIST_URL);
        }
        ((CustomBar) findViewById(2131363780)).setOnLeftImageClickListener(new com.google.android.exoplayer2.CallbackDispatcher(this, 18));
        // items must exist before the adapter is built from it a few lines below.
        this.items = new ArrayList<>();
        this.recyclerView = findViewById(2131363778);
        SpacingItemDecoration decoration = new SpacingItemDecoration(this, 5);
        this.recyclerView.addItemDecoration(decoration);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        SupportItemAdapter adapter = new SupportItemAdapter(this.items);
        this.adapter = adapter;
        // Registering the activity as the item click listener routes row taps to onItemClick.
        adapter.itemClickListener = this;
        this.recyclerView.setAdapter(adapter);
        this.isOverseas = AppUtils.isMainlandChinese();
        // The first set never holds the online-service item; only refreshItems adds that entry,
        // and only when isGetService is true.
        this.items.clear();
        if (this.isOverseas) {
            this.items.add(this.createItem(2131952050, 2131952052, 2131952051, 2131755355));
            this.items.add(this.createItem(2131952697, 2131952698, 2131952699, 2131755361));
            this.items.add(this.createItem(2131952119, 2131952121, 2131952122, 2131755197));
        } else {
            this.items.add(this.createItem(2131952212, 2131952214, 2131952213, 2131755357));
            this.items.add(createItemWithDescription(2131755354, "企业微信客服", "点击查看二维码", "微信扫描添加专属客服"));
            this.items.add(this.createItem(2131952050, 2131952052, 2131952051, 2131755355));
            this.items.add(this.createItem(2131952697, 2131952698, 2131952699, 2131755361));
        }
        // Built with the activity as both context and ErrorCallback; it must exist before
        // onResume, which calls refresh on it.
        sessionHelper = new ErrorCallbackHolder(this, this);
        this.findViewById(2131363777).setOnClickListener(new SupportActivityClickListener(this, 0));
        this.findViewById(2131363776).setOnClickListener(new SupportActivityClickListener(this, 1));
        dialog = new ConfirmDialog(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Called on every resume, including the first one right after onCreate.
        sessionHelper.refresh();
    }

    @Override
    public final void onError(String str) {
        // Any error given only as a string marks chat as unavailable; runOnUiThread runs the
        // follow-up at once when already on the UI thread and queues it otherwise.
        this.isGetService = false;
        runOnUiThread(new SupportUiRunnable(this, 1));
    }

    @Override
    public final void onError(int code, String msg) {
        // A non-empty msg is read as chat being available, so an empty or null msg turns it off;
        // the code is not consulted.
        this.isGetService = !TextUtils.isEmpty(msg);
        runOnUiThread(new SupportUiRunnable(this, 0));
    }

    /**
     * Counterpart of createItem for texts that are not resources: the two parts are joined by a
     * newline, so ("A", "B") gives "A\nB", and split("\n")[0] later recovers "A".
     */
    public static Support2022Item createItemWithDescription(int iconResId, String title, String contentPart1, String contentPart2) {
        String fullContent = contentPart1 + "\n" + contentPart2;
        return new Support2022Item(iconResId, title, fullContent);
    }

    /**
     * Returns true only when the clip was set; any exception, including one from a null clipboard
     * service, is caught and reported as false.
     */
    public final boolean copyToClipboard(String content) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", content);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * A null text skips the clipboard and shows the same failure toast as a failed copy.
     */
    public final void copyTextWithToast(String text) {
        if (text != null && copyToClipboard(text)) {
            ToastHelper.getInstance().showToast(this.getApplicationContext(), this.getResources().getString(2131952012));
        } else {
            ToastHelper.getInstance().showToast(this.getApplicationContext(), this.getResources().getString(2131952010));
        }
    }

    /**
     * All three ids are resolved at build time, so the item keeps the strings of the locale active
     * then; the content is two lines joined by a newline.
     */
    public final Support2022Item createItem(int titleResId, int contentResId1, int contentResId2, int iconResId) {
        String title = this.getString(titleResId);
        String content = this.getString(contentResId1) + "\n" + this.getString(contentResId2);
        return new Support2022Item(iconResId, title, content);
    }

    /**
     * token is passed unchanged as the ONLINE_PUT_CODE extra; the isOverseas branch passes null
     * and the other branch passes the stored user token.
     */
    public final void openOnlineService(String token) {
        Intent intent = new Intent();
        intent.setClass(this, OnlineServiceActivity.class);
        intent.putExtra("ONLINE_PUT_CODE", token);
        GlideUtils.getInstanceUnsafe();
        intent.setFlags(67108864);
        startActivity(intent);
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
        SupportItemViewHolder itemHolder = (SupportItemViewHolder) holder;
        Objects.toString(this.items.get(position));
        synchronized (SyncLock.class) {
        }
        boolean isChinese = this.isOverseas;
        String content;
        // In the isOverseas branch the online-service item opens without a token and the
        // 2131952119 item is handled; the other branch checks login first and handles the item
        // with the literal title.
        if (isChinese) {
            Support2022Item item = this.items.get(position);
            Resources resources = this.getResources();
            if (item.getTitle().equals(resources.getString(2131952436))) {
                this.openOnlineService(null);
            } else if (item.getTitle().equals(resources.getString(2131952212))) {
                // Copies only the first content line, the string from the item's contentResId1;
                // for content "X\nY" it copies "X".
                this.copyTextWithToast(item.getContent().split("\n")[0]);
            } else if (item.getTitle().equals(resources.getString(2131952050))) {
                // Copies the resource string again rather than the item's text, and its success
                // toast differs from the one copyTextWithToast shows.
                content = this.getResources().getString(2131952052);
                if (content != null && this.copyToClipboard(content)) {
                    ToastHelper.getInstance().showToast(this.getApplicationContext(), this.getResources().getString(2131952009));
                } else {
                    ToastHelper.getInstance().showToast(this.getApplicationContext(), this.getResources().getString(2131952010));
                }
            } else if (item.getTitle().equals(this.getResources().getString(2131952697))) {
                content = this.getResources().getString(2131952698);
                if (content != null && this.copyToClipboard(content)) {
                    ToastHelper.getInstance().showToast(this.getApplicationContext(), this.getResources().getString(2131952013));
                } else {
                    ToastHelper.getInstance().showToast(this.getApplicationContext(), this.getResources().getString(2131952010));
                }
            } else if (item.getTitle().equals(resources.getString(2131952119))) {
                // The copied value comes from 2131952120, which is not part of the item's own
                // content, and a successful copy opens the shared dialog instead of showing a
                // toast.
                content = this.getResources().getString(2131952120);
                if (content != null && this.copyToClipboard(content)) {
                    ConfirmDialog confirm = dialog;
                    // Wraps the copied value, so content "abc" gives "[abc] copy ready.".
                    String message = String.format("[%s] copy ready.", content);
                    // Each text is stored on the dialog and also set on its view when that view
                    // already exists, so the text applies whether or not the dialog has been shown
                    // before.
                    confirm.titleText = "Go to Facebook";
                    TextView titleView = confirm.titleView;
                    if (titleView != null) {
                        titleView.setText("Go to Facebook");
                    }

                    confirm.messageText = message;
                    TextView messageView = confirm.messageView;
                    if (messageView != null) {
                        messageView.setText(message);
                    }

                    confirm.positiveText = "Cancel";
                    TextView positiveBtn = confirm.positiveButton;
                    if (positiveBtn != null) {
                        positiveBtn.setText("Cancel");
                    }

                    confirm.negativeText = "Let's go";
                    TextView negativeBtn = confirm.negativeButton;
                    if (negativeBtn != null) {
                        negativeBtn.setText("Let's go");
                    }

                    ConfirmDialog confirm1 = dialog;
                    // The listener is replaced on each use because the same dialog also serves the
                    // login prompt.
                    confirm1.buttonListener = new com.velronor.moudle.camera.view.CameraActionDispatcher(this, 24);
                    confirm1.show();
                } else {
                    ToastHelper.getInstance().showToast(this.getApplicationContext(), this.getResources().getString(2131952010));
                }
            }
        } else {
            Support2022Item item = this.items.get(position);
            if (item.getTitle().equals(this.getResources().getString(2131952436))) {
                // An empty token, including one from a missing key, means no login and shows the
                // login dialog instead of opening chat.
                String token = this.getSharedPreferences("velronor_joy", 0).getString("USER_TOKEN", "");
                if (token.length() > 0) {
                    this.openOnlineService(token);
                } else {
                    ConfirmDialog confirm = this.dialog;
                    // Same store-then-apply steps as the dialog above, here prompting for login.
                    confirm.titleText = "没有登录";
                    TextView titleView = confirm.titleView;
                    if (titleView != null) {
                        titleView.setText("没有登录");
                    }
                    confirm.messageText = "您没有登录，无法进入在线客服，请先登录。";
                    TextView msgView = confirm.messageView;
                    if (msgView != null) {
                        msgView.setText("您没有登录，无法进入在线客服，请先登录。");
                    }
                    confirm.positiveText = "取消";
                    TextView posBtn = confirm.positiveButton;
                    if (posBtn != null) {
                        posBtn.setText("取消");
                    }
                    confirm.negativeText = "前往登录";
                    TextView negBtn = confirm.negativeButton;
                    if (negBtn != null) {
                        negBtn.setText("前往登录");
                    }
                    ConfirmDialog confirm1 = this.dialog;
                    confirm1.buttonListener = new DataHost(this, 0);
                    confirm1.show();
                }
            } else if (item.getTitle().equals(this.getResources().getString(2131952212))) {
                this.copyTextWithToast(item.getContent().split("\n")[0]);
            } else if (item.getTitle().equals(this.getResources().getString(2131952050))) {
                content = this.getResources().getString(2131952052);
                if (content != null && this.copyToClipboard(content)) {
                    ToastHelper.getInstance().showToast(this.getApplicationContext(), this.getResources().getString(2131952009));
                } else {
                    ToastHelper.getInstance().showToast(this.getApplicationContext(), this.getResources().getString(2131952010));
                }
            } else if (item.getTitle().equals(this.getResources().getString(2131952697))) {
                content = this.getResources().getString(2131952698);
                if (content != null && this.copyToClipboard(content)) {
                    ToastHelper.getInstance().showToast(this.getApplicationContext(), this.getResources().getString(2131952013));
                } else {
                    ToastHelper.getInstance().showToast(this.getApplicationContext(), this.getResources().getString(2131952010));
                }
            } else if (item.getTitle().equals("企业微信客服")) {
                // A new chat dialog is created on each tap instead of reusing the shared
                // ConfirmDialog.
                ServiceChatDialog dialog = new ServiceChatDialog(this, 2132018427);
                dialog.clickListener = new SupportActivityClickListener(this, 2);
                dialog.show();
            }
        }
    }


    /**
     * Rebuilds items in place; it reads isMainlandChinese again, so a change since onCreate picks
     * the other item set.
     */
    public final void refreshItems() {
        Locale locale = AppUtils.locale;
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        this.isOverseas = AppUtils.isMainlandChinese();
        locale.toString();
        synchronized (SyncLock.class) {
        }

        String englishCode = Locale.ENGLISH.getLanguage();
        this.items.clear();
        if (this.isOverseas) {
            // Here the online-service item needs both an English UI language and available chat;
            // language "en" with isGetService true adds it first.
            if (lang.equals(englishCode) && this.isGetService) {
                this.items.add(this.createItem(2131952436, 2131952438, 2131952437, 2131755358));
            }
            // A hotline item is added only for a listed country other than "CN"; country "GB" adds
            // the entry stored under Locale.UK's code, while "FR" adds none, and its content is
            // the work time line followed by the phone number line.
            if (Arrays.asList(countryCodes).contains(country) && !country.equals("CN")) {
                HotLineService service = (HotLineService) hotLineByCountry.get(country);
                this.items.add(createItemWithDescription(2131755357, service.title, service.workTime, service.phoneNumber));
            }
            this.items.add(this.createItem(2131952050, 2131952052, 2131952051, 2131755355));
            this.items.add(this.createItem(2131952697, 2131952698, 2131952699, 2131755361));
            this.items.add(this.createItem(2131952119, 2131952121, 2131952122, 2131755197));

        } else {
            // Here the online-service item depends only on isGetService and goes first, ahead of
            // the four fixed items.
            if (this.isGetService) {
                this.items.add(this.createItem(2131952436, 2131952438, 2131952437, 2131755358));
            }

            this.items.add(this.createItem(2131952212, 2131952214, 2131952213, 2131755357));
            this.items.add(createItemWithDescription(2131755354, "企业微信客服", "点击查看二维码", "微信扫描添加专属客服"));
            this.items.add(this.createItem(2131952050, 2131952052, 2131952051, 2131755355));
            this.items.add(this.createItem(2131952697, 2131952698, 2131952699, 2131755361));
        }
    }
}
