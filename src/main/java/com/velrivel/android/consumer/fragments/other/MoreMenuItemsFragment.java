/*
 * Builds the "more" screen: a header logo chosen from the saved store configuration, a vertical
 * list of menu rows, and a sign-in or sign-out control. onCreateView loads the configuration and
 * user session from Preferences and binds the views, then setupView fills l_menu_items in three
 * passes: the keys in the moreMenuItems argument (styled by getMenuItem), carousel groups from the
 * productRecommendation argument, and links from mobileMenuConfig.include. Tapping a keyed row
 * goes through onClickMenuItem, which starts the matching activity with a request code.
 * onActivityResult then passes location and shopping-list results on to a MainActivity host. Views
 * exist only between onCreateView and onDestroyView, where they are unbound.
 */
package com.velrivel.android.consumer.fragments.other;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velrivel.android.consumer.AccountActivity;
import com.velrivel.android.consumer.AddressActivity;
import com.velrivel.android.consumer.BarcodeActivity;
import com.velrivel.android.consumer.CouponsActivity;
import com.velrivel.android.consumer.CouponsShowcaseActivity;
import com.velrivel.android.consumer.FavoritesActivity;
import com.velrivel.android.consumer.FragmentHolderActivity;
import com.velrivel.android.consumer.ListsActivity;
import com.velrivel.android.consumer.LocationsActivity;
import com.velrivel.android.consumer.LoginActivity;
import com.velrivel.android.consumer.MainActivity;
import com.velrivel.android.consumer.PastOrdersActivity;
import com.velrivel.android.consumer.PaymentMethodsActivity;
import com.velrivel.android.consumer.ProductsShowcaseActivity;
import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.RecipesActivity;
import com.velrivel.android.consumer.ReorderActivity;
import com.velrivel.android.consumer.RewardsDcrPosActivity;
import com.velrivel.android.consumer.RewardsHistoryActivity;
import com.velrivel.android.consumer.RewardsTabActivity;
import com.velrivel.android.consumer.ScannerHolder;
import com.velrivel.android.consumer.WebActivity;
import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.helper.interfaces.FragmentCommunication;
import com.velrivel.android.consumer.model.shopping.ShoppingLists;
import com.velrivel.android.consumer.model.store.Store;
import com.velrivel.android.consumer.model.store.configuration.Configuration;
import com.velrivel.android.consumer.model.user.me.Me;
import com.velrivel.android.consumer.services.StoreService;
import com.velrivel.android.consumer.utils.Preferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects to be created with arguments and, for sign-in, sign-out and result forwarding, to be
 * hosted by MainActivity.
 */
public class MoreMenuItemsFragment extends Fragment implements FragmentCommunication {

    /**
     * Request codes passed to startActivityForResult. onActivityResult compares only against
     * SCAN_VIEW_CODE, LOC_REQUEST_CODE and LISTS_VIEW_CODE, so any result whose code equals one of
     * these values takes that branch, whichever screen sent it.
     */
    private static final int BARCODE_VIEW_CODE = 9;
    private static final int ACCOUNT_REQUEST_CODE = 8;
    private static final int LISTS_VIEW_CODE = 2;
    private static final int LOC_REQUEST_CODE = 3;
    private static final int REORDER_VIEW_CODE = 2;
    private static final int FAVORITES_VIEW_CODE = 4;
    private static final int PAST_ORDERS_CODE = 5;
    private static final int WEB_VIEW_CODE = 6;
    private static final int REWARDS_HISTORY_CODE = 7;
    private static final int RECIPE_ACTIVITY = 13;
    private static final int COUPONS_REQUEST_CODE = 11;
    private static final int PRODUCTS_SHOWCASE_CODE = 14;
    private static final int SCAN_VIEW_CODE = 12;
    private static final int SPECIAL_OFFERS_CODE = 15;
    private static final int CAROUSEL_SHOWCASE_CODE = 16;
    /**
     * Set in onCreateView from the host activity. Every Preferences call, view construction and
     * intent below reads it through get(), so it must be assigned before setupView or
     * onActivityResult run.
     */
    private WeakReference<Context> mContext;
    /**
     * User session read from Preferences in onCreateView, null when no session is saved. A lists
     * result updates its last-used list id in place.
     */
    private Me me;
    /**
     * Header holding the logo; setupView hides it when no logo source is found.
     */
    LinearLayout l_logo;
    /**
     * Container to which setupView appends every row in order: keyed rows first, then carousel
     * rows, then configured links.
     */
    LinearLayout l_menu_items;
    /**
     * Saved store configuration, possibly null. Each reader checks for null first: getMenuItem
     * then uses default labels and indents, and setupView skips the sections driven by
     * configuration.
     */
    private Configuration storeConfiguration;
    /**
     * Taken from the reward_identifier argument; decides which rewards screen the rewards row
     * opens.
     */
    private String rewardIdentifier;
    /**
     * Starts as an empty object so the carousel click handler always has something to serialize.
     * It is replaced by config.carousel_groups when productRecommendation contains it.
     */
    private JSONObject carouselGroups = new JSONObject();

    /**
     * Created in onCreate with the host activity and used only by the giftCards row.
     */
    private StoreService storeService;

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called for this fragment at all.
        setHasOptionsMenu(true);
        storeService = new StoreService(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes entries already added by the host or by other fragments, so only menu_ph's items
        // remain.
        menu.clear();
        inflater.inflate(R.menu.menu_ph, menu);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scan results are applied only under MainActivity, which owns updateShoppingLists. The
        // location and lists branches below check the host again themselves.
        if (getActivity() instanceof MainActivity) {
            if (requestCode == SCAN_VIEW_CODE && resultCode == Activity.RESULT_OK) {
                // A scan that returns no lists parcelable changes nothing.
                if (data != null && data.hasExtra("lists") && data.getParcelableExtra("lists") != null) {
                    ShoppingLists lists = data.getParcelableExtra("lists");
                    // The boolean sent depends on whether the returned collection has items: a
                    // non-empty collection sends false and an empty one sends true.
                    if (lists.getItems() != null && lists.getItems().size() > 0) {
                        ((MainActivity) getActivity()).updateShoppingLists(lists, false);
                    } else {
                        ((MainActivity) getActivity()).updateShoppingLists(lists, true);
                    }
                }
            }
        }
        if (requestCode == LOC_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The new store is read back from Preferences, not from data, so this branch ignores
            // the intent's contents.
            Store store = Preferences.getUserStore(mContext.get());
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).updateCurrentStore(store);
            }
        } else if (requestCode == LISTS_VIEW_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data.hasExtra("lists")) {
                    ShoppingLists lists = data.getParcelableExtra("lists");
                    // Only the first list in the result becomes active. It is written both to
                    // Preferences and to the cached session, so later reads of either agree.
                    if(lists != null && lists.getItems() != null && lists.getItems().size() > 0){
                        Preferences.setActiveListId(mContext.get(), lists.getItems().get(0).getId());
                        if(me != null){
                            me.setLastUsedShoppingListId(lists.getItems().get(0).getId());
                        }
                    }

                    // Runs even when lists is null or empty, passing it on as is with true.
                    if (getActivity() != null && getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).updateShoppingLists(lists, true);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come first, because every line below reads its context through mContext.
        mContext = new WeakReference<Context>(getActivity());
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        storeConfiguration = Preferences.getStoreConfiguration(mContext.get());
        me = Preferences.getUserMeSessions(mContext.get());
        // Has to precede setupView, which writes to logo, l_logo, l_menu_items, signin and
        // signout.
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            // Read before setupView so that rewards clicks see it; it stays null when the argument
            // is absent.
            rewardIdentifier = getArguments().getString("reward_identifier");
        }
        setupView();
        return view;
    }

    /**
     * Filled by the view binder; setupView shows exactly one of signin and signout.
     */
    TextView signin;
    TextView signout;
    ImageView logo;

    private void setupView() {
        // Fallback logo from DataHelper, used when the configuration's menu logo settings give no
        // image.
        final JsonObject logoObj = DataHelper.getLogos(storeConfiguration);
        JsonObject storeConfigJson = storeConfiguration != null ? storeConfiguration.getJson() : null;
        // First case: mobileModules.menu.logo is an array of per-store logo rules.
        if (storeConfigJson != null && storeConfigJson.has("mobileModules")
                && storeConfigJson.get("mobileModules").isJsonObject()
                && storeConfigJson.getAsJsonObject("mobileModules") != null
                && storeConfigJson.getAsJsonObject("mobileModules").has("menu")
                && storeConfigJson.getAsJsonObject("mobileModules").getAsJsonObject("menu") != null
                && storeConfigJson.getAsJsonObject("mobileModules").getAsJsonObject("menu").has("logo") && storeConfigJson.getAsJsonObject("mobileModules").getAsJsonObject("menu").get("logo").isJsonArray()) {
            // The rules are applied only when mobileLogo is an object mapping image names to their
            // size variants; otherwise this case sets no logo at all.
            if (storeConfigJson.getAsJsonObject("mobileModules").getAsJsonObject("menu").has("logo") &&
                    storeConfigJson != null && storeConfigJson.has("mobileLogo") && storeConfigJson.get("mobileLogo").isJsonObject()
                    && storeConfigJson.getAsJsonObject("mobileLogo") != null) {

                JsonArray logoList = storeConfigJson.getAsJsonObject("mobileModules").getAsJsonObject("menu").getAsJsonArray("logo");
                int i = 0;
                // i is declared outside the loop so the check after it can tell whether a rule
                // matched: break leaves i below the rule count.
                for (; i < logoList.size(); i++) {
                    JsonObject logoVal = logoList.get(i).getAsJsonObject();
                    // requiredStoreId is split on commas and compared as exact strings, so "12,40"
                    // matches store id "12" or "40", but " 40" with a space does not match.
                    List<String> storeIdList = Arrays.asList(logoVal.get("requiredStoreId").getAsString().split(","));
                    // This branch and the next do the same thing, so a saved session does not
                    // change the outcome. What matters is that a user store with an id is saved.
                    if (me != null && Preferences.getUserStore(mContext.get()) != null && Preferences.getUserStore(mContext.get()).getId() != null) {
                        if (storeIdList.contains(Preferences.getUserStore(mContext.get()).getId())) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                // The rule's image value names an entry in mobileLogo, and that
                                // entry's 3x URL is loaded. The isFinishing check keeps Glide from
                                // being started for an activity that is closing.
                                Glide.with(this).load(storeConfigJson.getAsJsonObject("mobileLogo").getAsJsonObject(logoVal.get("image").getAsString()).get("3x").getAsString()).into(logo);
                            }
                            // Stops at the first matching rule, so earlier rules take priority
                            // over later ones.
                            break;
                        }
                    } else if (Preferences.getUserStore(mContext.get()) != null && Preferences.getUserStore(mContext.get()).getId() != null) {
                        if (storeIdList.contains(Preferences.getUserStore(mContext.get()).getId())) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                Glide.with(this).load(storeConfigJson.getAsJsonObject("mobileLogo").getAsJsonObject(logoVal.get("image").getAsString()).get("3x").getAsString()).into(logo);
                            }
                            break;
                        }
                    } else if (logoObj != null && logoObj.has("3x") && !DataHelper.isNullOrEmpty(logoObj.get("3x").getAsString())) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            Glide.with(this).load(logoObj.get("3x").getAsString()).into(logo);
                        }
                    } else {
                        l_logo.setVisibility(View.GONE);
                    }
                }
                // Reached with i equal to the rule count when no rule matched or no store was
                // saved. The mobileLogo default 3x URL then loads into logo after anything the
                // loop set, but a hidden l_logo stays hidden.
                if (i >= logoList.size() && storeConfigJson.has("mobileLogo") && storeConfigJson.get("mobileLogo").isJsonObject()
                        && storeConfigJson.getAsJsonObject("mobileLogo") != null && storeConfigJson.getAsJsonObject("mobileLogo").has("default")
                        && storeConfigJson.getAsJsonObject("mobileLogo").getAsJsonObject("default") != null && storeConfigJson.getAsJsonObject("mobileLogo").getAsJsonObject("default").has("3x")
                        && !DataHelper.isNullOrEmpty(storeConfigJson.getAsJsonObject("mobileLogo").getAsJsonObject("default").get("3x").getAsString())) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        Glide.with(this).load(storeConfigJson.getAsJsonObject("mobileLogo").getAsJsonObject("default").get("3x").getAsString()).into(logo);
                    }
                }
            }
        } else if (storeConfigJson != null && storeConfigJson.has("mobileModules")
                && storeConfigJson.get("mobileModules").isJsonObject()
                && storeConfigJson.getAsJsonObject("mobileModules") != null
                && storeConfigJson.getAsJsonObject("mobileModules").has("menu")
                && storeConfigJson.getAsJsonObject("mobileModules").getAsJsonObject("menu") != null
                && storeConfigJson.getAsJsonObject("mobileModules").getAsJsonObject("menu").has("logo")
                && storeConfigJson.getAsJsonObject("mobileModules").getAsJsonObject("menu").get("logo").getAsString() != null) {
            // The wide logo is used only when the value is "wide" and mobileLogo.wide has a
            // non-empty 3x URL. Otherwise the order is: the default logo, then the fallback logo,
            // then hiding l_logo.
            if (storeConfigJson.getAsJsonObject("mobileModules").getAsJsonObject("menu").get("logo").getAsString().equals("wide") && storeConfigJson != null && storeConfigJson.has("mobileLogo") && storeConfigJson.get("mobileLogo").isJsonObject()
                    && storeConfigJson.getAsJsonObject("mobileLogo") != null && storeConfigJson.getAsJsonObject("mobileLogo").has("wide")
                    && storeConfigJson.getAsJsonObject("mobileLogo").getAsJsonObject("wide") != null && storeConfigJson.getAsJsonObject("mobileLogo").getAsJsonObject("wide").has("3x")
                    && !DataHelper.isNullOrEmpty(storeConfigJson.getAsJsonObject("mobileLogo").getAsJsonObject("wide").get("3x").getAsString())) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Glide.with(this).load(storeConfigJson.getAsJsonObject("mobileLogo").getAsJsonObject("wide").get("3x").getAsString()).into(logo);
                }
            } else if (storeConfigJson != null && storeConfigJson.has("mobileLogo") && storeConfigJson.get("mobileLogo").isJsonObject()
                    && storeConfigJson.getAsJsonObject("mobileLogo") != null && storeConfigJson.getAsJsonObject("mobileLogo").has("default")
                    && storeConfigJson.getAsJsonObject("mobileLogo").getAsJsonObject("default") != null && storeConfigJson.getAsJsonObject("mobileLogo").getAsJsonObject("default").has("3x")
                    && !DataHelper.isNullOrEmpty(storeConfigJson.getAsJsonObject("mobileLogo").getAsJsonObject("default").get("3x").getAsString())) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Glide.with(this).load(storeConfigJson.getAsJsonObject("mobileLogo").getAsJsonObject("default").get("3x").getAsString()).into(logo);
                }
            } else if (logoObj != null && logoObj.has("3x") && !DataHelper.isNullOrEmpty(logoObj.get("3x").getAsString())) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Glide.with(this).load(logoObj.get("3x").getAsString()).into(logo);
                }
            } else {
                l_logo.setVisibility(View.GONE);
            }
        } else if (logoObj != null && logoObj.has("3x") && !DataHelper.isNullOrEmpty(logoObj.get("3x").getAsString())) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                Glide.with(this).load(logoObj.get("3x").getAsString()).into(logo);
            }
        } else {
            l_logo.setVisibility(View.GONE);
        }

        // Requires arguments that carry a moreMenuItems list. Rows follow the list's order, and
        // keys that getMenuItem does not know are skipped.
        for (final String item : getArguments().getStringArrayList("moreMenuItems")) {
            JsonObject menuItem = getMenuItem(item);
            if (menuItem == null) continue;
            TextView textView = new TextView(mContext.get());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
            );
            textView.setLayoutParams(params);

            // setBackground exists only from API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_bottom_gray_darker));
            } else {
                textView.setBackground(getResources().getDrawable(R.drawable.border_bottom_gray_darker));
            }
            textView.setClickable(true);
            textView.setFocusable(true);

            // drawableLeft is a mipmap resource id that getMenuItem stored as an int.
            Drawable drawableLeft = getResources().getDrawable(menuItem.get("drawableLeft").getAsInt());
            drawableLeft.clearColorFilter();
            textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);

            // Sizes from getMenuItem are in dp and are scaled by density here. For example, at
            // density 2.0 an unoverridden favorites row gets 40px drawable padding, a left padding
            // of 25*2 + 40*2 = 130px and 20*2 = 40px at top and bottom.
            float density = getResources().getDisplayMetrics().density;
            textView.setCompoundDrawablePadding((int) (menuItem.get("drawablePadding").getAsInt() * density));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            int paddingLeftRight = (int) (20F * density);
            paddingLeftRight = menuItem.has("paddingLeft") ? (int) (menuItem.get("paddingLeft").getAsInt() * density) : paddingLeftRight;
            // shouldIndent is always present because getMenuItem adds it last. Indented rows move
            // a further 40dp to the right.
            paddingLeftRight = menuItem.get("shouldIndent").getAsBoolean() ? paddingLeftRight + (int) (40F * density) : paddingLeftRight;
            int paddingTopBottom = menuItem.has("paddingTopBottom") ? (int) (menuItem.get("paddingTopBottom").getAsInt() * density) : (int) (20F * density);
            textView.setPadding(paddingLeftRight, paddingTopBottom, (int) (20F * density), paddingTopBottom);
            textView.setText(menuItem.get("text").getAsString());
            // setTextAlignment exists only from API 17, so older devices fall back to left
            // gravity.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setGravity(Gravity.LEFT);
            } else {
                textView.setTextAlignment(TextView.TEXT_ALIGNMENT_GRAVITY);
            }
            textView.setTextColor(getResources().getColor(R.color.colorGrayDark));
            textView.setTextSize(16);
            // The click passes the key, not the displayed text, so rows still work when the
            // configuration renames them.
            textView.setOnClickListener(v -> onClickMenuItem(item));
            l_menu_items.addView(textView);
        }

        String prString = getArguments().getString("productRecommendation");
        // Carousel groups described by the productRecommendation argument are added as rows after
        // the keyed rows.
        if(prString != null && !prString.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(prString);
                // org.json's getJSONObject throws rather than returning null. A config or
                // carousel_groups value that is not an object therefore ends in the outer catch,
                // and no carousel rows are added.
                if(jsonObject.has("config") && jsonObject.getJSONObject("config") != null) {
                    JSONObject configObject = jsonObject.getJSONObject("config");
                    if(configObject.has("carousel_groups") && configObject.getJSONObject("carousel_groups") != null) {
                        carouselGroups = configObject.getJSONObject("carousel_groups");
                        Iterator<String> groups = carouselGroups.keys();
                        while(groups.hasNext()) {
                            String groupIdentifier = groups.next();
                            // Every group except homepage is considered for a menu row.
                            if(!groupIdentifier.equals("homepage")) {
                                // Each group gets a new row from more_item, but the row is
                                // attached only when show_in_menu is true.
                                TextView itemView = (TextView) View.inflate(mContext.get(), R.layout.more_item, null);
                                try {
                                    // Default icon name, replaced when the group's android_icon
                                    // option is non-empty.
                                    String iconName = "fp_icon_more";
                                    int showInMenu = 0;
                                    if(configObject.has("carousel_group_options") && configObject.getJSONObject("carousel_group_options") != null) {
                                        JSONObject carouselGroupsOptions = configObject.getJSONObject("carousel_group_options");
                                        if(carouselGroupsOptions.has(groupIdentifier) && carouselGroupsOptions.getJSONObject(groupIdentifier) != null) {
                                            // show_in_menu must be present and true. A group with
                                            // no entry in carousel_group_options keeps showInMenu
                                            // at 0 and is never shown.
                                            if (carouselGroupsOptions.getJSONObject(groupIdentifier).has("show_in_menu") && carouselGroupsOptions.getJSONObject(groupIdentifier).getBoolean("show_in_menu")) {
                                                showInMenu = 1;
                                            }
                                            String showInMenuText = carouselGroupsOptions.getJSONObject(groupIdentifier).has("label") ? carouselGroupsOptions.getJSONObject(groupIdentifier).getString("label") : "";
                                            String androidIcon = carouselGroupsOptions.getJSONObject(groupIdentifier).has("android_icon") ? carouselGroupsOptions.getJSONObject(groupIdentifier).getString("android_icon") : "";
                                            if (!androidIcon.isEmpty()) {
                                                iconName = androidIcon;
                                            }
                                            String deepLink = carouselGroupsOptions.getJSONObject(groupIdentifier).has("label") ? carouselGroupsOptions.getJSONObject(groupIdentifier).getString("label") : "fp_icon_more";
                                            itemView.setText(showInMenuText);
                                            // The row is added only when this block runs, so any
                                            // visible row has the identifier tag that its click
                                            // handler reads back.
                                            itemView.setTag(R.id.tag_menu_deep_link, deepLink);
                                            itemView.setTag(R.id.tag_menu_identifier, groupIdentifier);
                                        }
                                    }
                                    // getIdentifier returns 0 for an unknown mipmap name, in which
                                    // case the row shows no icon.
                                    int drawableID = getResources().getIdentifier(iconName, "mipmap", getContext().getPackageName());
                                    if (drawableID != 0) {
                                        itemView.setCompoundDrawablesWithIntrinsicBounds(drawableID, 0, 0, 0);
                                    }
                                    // Opens FragmentHolderActivity with the group identifier, all
                                    // carousel groups serialized to a string, and the raw
                                    // productRecommendation string.
                                    itemView.setOnClickListener(v -> {
                                        Intent intent = new Intent(mContext.get(), FragmentHolderActivity.class);
                                        intent.putExtra("velrivel.is.deeplink", false);
                                        intent.putExtra("identifier", itemView.getTag(R.id.tag_menu_identifier).toString());
                                        intent.putExtra("carouselGroups", carouselGroups != null ? carouselGroups.toString() : "");
                                        intent.putExtra("productRecommendation",prString);
                                        startActivityForResult(intent, CAROUSEL_SHOWCASE_CODE);
                                    });

                                    if (showInMenu != 0)
                                        l_menu_items.addView(itemView);
                                } catch (JSONException groupException) {
                                    // a malformed group is skipped, the remaining groups are still listed
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse failure outside a single group ends the whole carousel section; rows
                // already added stay in place.
                e.printStackTrace();
            }
        }

        // Links listed in mobileMenuConfig.include are appended last.
        if(storeConfiguration != null && storeConfiguration.getJson() != null) { //menu
            JsonObject json = storeConfiguration.getJson();
            if (json.has("mobileMenuConfig")) {
               JsonObject menuConfig = json.getAsJsonObject("mobileMenuConfig");
               if(menuConfig.has("include")) {
                   JsonArray included = menuConfig.getAsJsonArray("include");
                   for (int i = 0; i < included.size(); i++) {
                       JsonObject menuItem = included.get(i).getAsJsonObject();
                       if(menuItem != null) {
                           // A missing label, url or icon becomes an empty string, and an entry
                           // whose url is empty adds no row.
                           String label = !menuItem.has("label") ? ""  : menuItem.get("label").getAsString();
                           String url = !menuItem.has("url") ? "" : menuItem.get("url").getAsString();
                           String icon = !menuItem.has("icon") ? "" : menuItem.get("icon").getAsString();
                           // Captured by the click listener below; false when the entry has no
                           // isExternal.
                           Boolean isExternal = menuItem.has("isExternal") && menuItem.get("isExternal").getAsBoolean();
                           if (!DataHelper.isNullOrEmpty(url)) {
                               TextView item = (TextView) View.inflate(mContext.get(), R.layout.more_item, null);
                               item.setText(label);
                               item.setBackground(getResources().getDrawable(R.drawable.border_bottom_gray_darker));
                               if (!DataHelper.isNullOrEmpty(icon)) {
                                   // A non-empty icon name that matches no mipmap gives id 0, and
                                   // the row is left without an icon.
                                   int iconResourceId = getResources().getIdentifier(icon, "mipmap", getContext().getPackageName());
                                   if (iconResourceId != 0) {
                                       item.setCompoundDrawablesWithIntrinsicBounds(iconResourceId, 0, 0, 0);
                                   }
                               }
                               item.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View view) {
                                       // External links go to whichever app handles ACTION_VIEW
                                       // for the URL. Other links open in WebActivity with the
                                       // label as its title.
                                       if (isExternal) {
                                           startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                       } else {
                                           Intent intent = new Intent(mContext.get(), WebActivity.class);
                                           intent.putExtra("appbartitle", label);
                                           intent.putExtra("webviewurl", url);
                                           startActivityForResult(intent, WEB_VIEW_CODE);
                                       }
                                   }
                               });
                               l_menu_items.addView(item);
                           }
                       }
                   }
               }
            }
        }

        // signin shows only for a guest login with no saved session. Every other state, including
        // no session without a guest login, shows signout.
        if (Preferences.getUserMeSessions(mContext.get()) == null && Preferences.getGuestLogin(mContext.get())) {
            signin.setVisibility(View.VISIBLE);
            signout.setVisibility(View.GONE);
        } else {
            signin.setVisibility(View.GONE);
            signout.setVisibility(View.VISIBLE);
        }
        // Both handlers cast the context to MainActivity, so they require that host.
        signin.setOnClickListener(view -> {
            ((MainActivity) mContext.get()).signIn();
        });
        signout.setOnClickListener(view -> {
            ((MainActivity) mContext.get()).signOut();
        });
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onDestroyView() {
        // Unbinding nulls logo, l_logo, l_menu_items, signin and signout, so nothing may use them
        // after this point.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    /**
     * Maps a row key to its screen. Keys that getMenuItem styles but that have no case here, such
     * as circular and home, do nothing when tapped.
     */
    private void onClickMenuItem(final String item) {
        Intent resultIntent;
        switch (item) {
            case "location":
                resultIntent = new Intent(mContext.get(), LocationsActivity.class);
                startActivityForResult(resultIntent, LOC_REQUEST_CODE);
                break;
            case "favorites":
                resultIntent = new Intent(mContext.get(), FavoritesActivity.class);
                startActivityForResult(resultIntent, FAVORITES_VIEW_CODE);
                break;
            case "account":
                // Uses the same guest test as the sign-in control: such users get a sign-in prompt
                // instead of the account screen.
                if (Preferences.getUserMeSessions(mContext.get()) == null && Preferences.getGuestLogin(mContext.get())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext.get());
                    builder.setMessage(mContext.get().getResources().getString(R.string.msg_sign_in_to_continue))
                            .setCancelable(true)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(mContext.get(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(mContext.get().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                // Cancel only dismisses the dialog.
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    resultIntent = new Intent(mContext.get(), AccountActivity.class);
                    startActivityForResult(resultIntent, ACCOUNT_REQUEST_CODE);
                }
                break;
            case "scan":
                resultIntent = new Intent(mContext.get(), ScannerHolder.class);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(resultIntent, SCAN_VIEW_CODE);
                break;
            case "lists":
                resultIntent = new Intent(mContext.get(), ListsActivity.class);
                startActivityForResult(resultIntent, LISTS_VIEW_CODE);
                break;
            case "reorder":
                resultIntent = new Intent(mContext.get(), ReorderActivity.class);
                startActivityForResult(resultIntent, REORDER_VIEW_CODE);
                break;
            case "orders":
                resultIntent = new Intent(mContext.get(), PastOrdersActivity.class);
                startActivityForResult(resultIntent, PAST_ORDERS_CODE);
                break;
            case "rewards":
                // The rewards screen opened depends on the reward_identifier argument; both
                // screens are started with REWARDS_HISTORY_CODE.
                if("dcr_pos_rewards_v2".equals(rewardIdentifier)){
                    resultIntent = new Intent(mContext.get(), RewardsDcrPosActivity.class);
                    startActivityForResult(resultIntent, REWARDS_HISTORY_CODE);
                }
                else{
                    resultIntent = new Intent(mContext.get(), RewardsTabActivity.class);
                    startActivityForResult(resultIntent, REWARDS_HISTORY_CODE);
                }
                break;
            case "rewardHistory":
                resultIntent = new Intent(mContext.get(), RewardsHistoryActivity.class);
                // The store id comes from the session when there is one, otherwise from the saved
                // store. With neither, the extra is left out.
                if (me != null) {
                    resultIntent.putExtra("selectedstoreid", me.getSelectedStoreId());
                } else if (Preferences.getUserStore(mContext.get()) != null) {
                    resultIntent.putExtra("selectedstoreid", Preferences.getUserStore(mContext.get()).getId());
                }
                startActivityForResult(resultIntent, REWARDS_HISTORY_CODE);
                break;
            case "recipes":
                resultIntent = new Intent(mContext.get(), RecipesActivity.class);
                startActivityForResult(resultIntent, RECIPE_ACTIVITY);
                break;
            case "coupons":
                startActivityForResult(new Intent(mContext.get(), CouponsShowcaseActivity.class), COUPONS_REQUEST_CODE);
                break;
            case "shop":
                resultIntent = new Intent(mContext.get(), ProductsShowcaseActivity.class);
                startActivityForResult(resultIntent, PRODUCTS_SHOWCASE_CODE);
                break;
            case "mySpecialOffers":
                resultIntent = new Intent(mContext.get(), CouponsActivity.class);
                resultIntent.putExtra("couponPoints", true);
                resultIntent.putExtra("mySpecialOffers", true);
                startActivityForResult(resultIntent, SPECIAL_OFFERS_CODE);
                break;
            case "myPayments":
                Intent intent = new Intent(mContext.get(), PaymentMethodsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Started without a request code, so nothing returns to onActivityResult.
                startActivity(intent);
                break;
            case "myAddressBook":
                resultIntent = new Intent(mContext.get(), AddressActivity.class);
                startActivityForResult(resultIntent, PAST_ORDERS_CODE);
                break;
            case "giftCards":
                // gift cards are sold through a dedicated store, which is selected before opening the catalog
                storeService.getStore("2775", null, store -> storeService.updateStore(store, updatedStore -> {
                    Intent giftCardIntent = new Intent(mContext.get(), ProductsShowcaseActivity.class);
                    giftCardIntent.putExtra("selectedstoreid", "2775");
                    startActivityForResult(giftCardIntent, PRODUCTS_SHOWCASE_CODE);
                }));
                break;
            case "cardCode":
                resultIntent = new Intent(mContext.get(), BarcodeActivity.class);
                // Same store id rule as rewardHistory: the session's selected store first, then
                // the saved store.
                if (me != null) {
                    resultIntent.putExtra("selectedstoreid", me.getSelectedStoreId());
                } else if (Preferences.getUserStore(mContext.get()) != null) {
                    resultIntent.putExtra("selectedstoreid", Preferences.getUserStore(mContext.get()).getId());
                }
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(resultIntent, BARCODE_VIEW_CODE);
                break;
        }
    }

    /**
     * Describes how to draw a row for a key: a drawableLeft resource id, drawablePadding and
     * optional paddingLeft or paddingTopBottom in dp, the text, and shouldIndent. Unknown keys
     * return null, so setupView skips them.
     */
    private JsonObject getMenuItem(final String item) {
        JsonObject output = new JsonObject();
        // Default per key, set in the switch below; a configuration override may replace it.
        Boolean shouldIndent = false;
        // A non-empty friendly name from the store configuration replaces the default string for
        // every key.
        String customText = storeConfiguration != null ? storeConfiguration.friendlyNameFromConfig(item) : null;
        switch (item) {
            case "orders":
                output.addProperty("drawableLeft", R.mipmap.icon_past_order_outline);
                output.addProperty("drawablePadding", 15);
                output.addProperty("paddingTopBottom", 15);
                output.addProperty("text", DataHelper.isNullOrEmpty(customText) ? getResources().getString(R.string.lbl_my_orders_txt) : customText);
                shouldIndent = true;
                break;
            case "favorites":
                output.addProperty("drawableLeft", R.mipmap.icon_heart_outlined);
                output.addProperty("drawablePadding", 20);
                output.addProperty("paddingLeft", 25);
                output.addProperty("text", DataHelper.isNullOrEmpty(customText) ? getResources().getString(R.string.lbl_my_favorites_txt) : customText);
                shouldIndent = true;
                break;
            case "lists":
                output.addProperty("drawableLeft", R.mipmap.icon_list);
                output.addProperty("drawablePadding", 20);
                output.addProperty("paddingLeft", 26);
                output.addProperty("text", DataHelper.isNullOrEmpty(customText) ? getResources().getString(R.string.lbl_my_lists_txt) : customText);
                shouldIndent = true;
                break;
            case "circular":
                output.addProperty("drawableLeft", R.mipmap.icon_tag_outline);
                output.addProperty("drawablePadding", 15);
                output.addProperty("text", DataHelper.isNullOrEmpty(customText) ? getResources().getString(R.string.lbl_weekly_circular): customText);
                break;
            case "location":
                output.addProperty("drawableLeft", R.mipmap.icon_pin_outlined);
                output.addProperty("drawablePadding", 20);
                output.addProperty("paddingLeft", 25);
                output.addProperty("text", DataHelper.isNullOrEmpty(customText) ? getResources().getString(R.string.lbl_locations_txt) : customText);
                break;
            case "account":
                output.addProperty("drawableLeft", R.mipmap.icon_user_outlined);
                output.addProperty("drawablePadding", 20);
                output.addProperty("paddingLeft", 25);
                output.addProperty("text", DataHelper.isNullOrEmpty(customText) ? getResources().getString(R.string.lbl_my_account_txt) : customText);
                break;
            case "scan":
                output.addProperty("drawableLeft", R.mipmap.icon_barcode_outline);
                output.addProperty("drawablePadding", 10);
                output.addProperty("paddingTopBottom", 15);
                output.addProperty("text", DataHelper.isNullOrEmpty(customText) ? getResources().getString(R.string.txt_scan_product_barcode) : customText);
                break;
            case "coupons":
                output.addProperty("drawableLeft", R.mipmap.icon_coupon_outlined);
                output.addProperty("drawablePadding", 15);
                output.addProperty("text", DataHelper.isNullOrEmpty(customText) ? getResources().getString(R.string.lbl_coupons) : customText);
                break;
            case "cardCode":
                output.addProperty("drawableLeft", R.mipmap.icon_barcode_outline);
                output.addProperty("drawablePadding", 15);
                output.addProperty("paddingTopBottom", 15);
                output.addProperty("text", DataHelper.isNullOrEmpty(customText) ? getResources().getString(R.string.lbl_card_code_txt) : customText);
                shouldIndent = true;
                break;
            case "rewards":
                output.addProperty("drawableLeft", R.mipmap.icon_rewards_outline);
                output.addProperty("drawablePadding", 15);
                output.addProperty("text", DataHelper.isNullOrEmpty(customText) ? getResources().getString(R.string.lbl_rewards) : customText);
                shouldIndent = true;
                break;
            case "rewardHistory":
                output.addProperty("drawableLeft", R.mipmap.icon_rewards_filled);
                output.addProperty("drawablePadding", 15);
                output.addProperty("text", DataHelper.isNullOrEmpty(customText) ? getResources().getString(R.string.lbl_rewards_history) : customText);
                shouldIndent = true;
                break;
            case "recipes":
                output.addProperty("drawableLeft", R.mipmap.icon_recipes);
                output.addProperty("drawablePadding", 20);
                output.addProperty("paddingLeft", 25);
                output.addProperty("text", DataHelper.isNullOrEmpty(customText) ? getResources().getString(R.string.lbl_recipes) : customText);
                break;
            case "home":
                output.addProperty("drawableLeft", R.mipmap.icon_home_outlined);
                output.addProperty("drawablePadding", 15);
                output.addProperty("text", DataHelper.isNullOrEmpty(customText) ? getResources().getString(R.string.home) : customText);
                break;
            case "reorder":
                output.addProperty("drawableLeft", R.mipmap.icon_reorder);
                output.addProperty("drawablePadding", 10);
                output.addProperty("paddingTopBottom", 15);
                output.addProperty("text", DataHelper.isNullOrEmpty(customText) ? getResources().getString(R.string.lbl_reorder) : customText);
                shouldIndent = true;
                break;
            case "shop":
                output.addProperty("drawableLeft", R.mipmap.icon_product_catalog_outlined);
                output.addProperty("drawablePadding", 15);
                output.addProperty("text", DataHelper.isNullOrEmpty(customText) ? getResources().getString(R.string.browse) : customText);
                break;
            case "giftCards":
                output.addProperty("drawableLeft", R.mipmap.icon_card_outline);
                output.addProperty("drawablePadding", 20);
                output.addProperty("paddingLeft", 25);
                output.addProperty("text", DataHelper.isNullOrEmpty(customText) ? getResources().getString(R.string.lbl_gift_cards) : customText);
                break;
            case "mySpecialOffers":
                output.addProperty("drawableLeft", R.mipmap.icon_coupon_outlined);
                output.addProperty("drawablePadding", 15);
                output.addProperty("text", DataHelper.isNullOrEmpty(customText) ? getResources().getString(R.string.my_special_offers) : customText);
                shouldIndent = true;
                break;
            case "myPayments":
                output.addProperty("drawableLeft", R.mipmap.icon_card_outline);
                output.addProperty("drawablePadding", 15);
                output.addProperty("paddingTopBottom", 15);
                output.addProperty("text", DataHelper.isNullOrEmpty(customText) ? getResources().getString(R.string.lbl_my_payment_methods) : customText);
                shouldIndent = true;
                break;
            case "myAddressBook":
                output.addProperty("drawableLeft", R.mipmap.icon_weekly_ad_outlined);
                output.addProperty("drawablePadding", 20);
                output.addProperty("paddingLeft", 26);
                output.addProperty("text", DataHelper.isNullOrEmpty(customText) ? getResources().getString(R.string.lbl_my_address) : customText);
                shouldIndent = true;
                break;
            default:
                return null;
        }

        JsonObject storeConfigJson = storeConfiguration != null ? storeConfiguration.getJson() : null;
        // mobileMenuConfig.override.<key>.shouldIndent wins over the default when present. For
        // example, an override of false for orders removes that row's 40dp indent.
        if (storeConfigJson != null && storeConfigJson.has("mobileMenuConfig")) {
            JsonObject mobileMenuConfigJson = storeConfigJson.getAsJsonObject("mobileMenuConfig");
            if (mobileMenuConfigJson.has("override")) {
                JsonObject overrideMenuConfigJson = mobileMenuConfigJson.getAsJsonObject("override");
                if (overrideMenuConfigJson.has(item)) {
                    JsonObject overrideMenuItemJson = overrideMenuConfigJson.getAsJsonObject(item);
                    if (overrideMenuItemJson.has("shouldIndent")) {
                        shouldIndent = overrideMenuItemJson.get("shouldIndent").getAsBoolean();
                    }
                }
            }
        }
        // Added to every non-null result, so setupView can read shouldIndent without a has()
        // check.
        output.addProperty("shouldIndent", shouldIndent);
        return output;
    }

    /**
     * Part of FragmentCommunication; this screen keeps no search state, so there is nothing to
     * clear.
     */
    @Override
    public void searchClear() {

    }

}
