/*
 * Builds the addresses and in-app routes the app uses to open its pages. Most builders take the
 * environment base address from ApiConfig (picked by DebugConfig.isDebug()), add a path or query
 * from a decrypted constant plus the caller's values, URL-encode that whole target and append it
 * to a decrypted prefix, so the page address travels as one encoded value. A few wrap the target
 * twice, appending the prefix-plus-target once more in encoded form. Others open a page directly
 * through UrlOpener or navigate through ARouter with extras. The static fields are decrypted once
 * when the class is initialized; other strings are decrypted on every call, and no method keeps
 * state, so calls can come in any order.
 */
package com.syvetor.basis.constants;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.utils.UrlOpener;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Every member is static; the builders only read the fields below and the environment getters, so
 * each call gives a new string with nothing cached between calls.
 */
public class UrlBuilder {
    /**
     * Public constants can be read outside this class; private ones are used only by the builders
     * here, so renaming or changing a private one affects just this file.
     */
    public static final String SIGN_IN_PATH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String ORDER_PATH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String SIGN_IN_SUFFIX = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    private static final String SHOP_PATH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String ACTIVITY_PATH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String HOME_PATH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String SIGN_IN_QUERY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String SHOP_TYPE_PARAM = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    private static final String GOODS_PATH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String SIGN_IN_PARAM = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String SOURCE_PARAM = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String SCENE_PARAM = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String ACCOUNT_PATH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String ORDER_DETAIL_PATH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String SHOP_NAME_PARAM = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String COUPON_LIST_PATH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String MONEY_PARAM = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String TRIBUTE_PATH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String COUPON_SUFFIX = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String RANK_PATH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String PRODUCT_SUFFIX = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String PRODUCT_SOURCE_PARAM = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String YOUZAN_ORDER_PATH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String ORDER_PARAM = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String SCENE_SUFFIX = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String SKU_PATH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String SCENE_PREFIX = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String ACTIVITY_PARAM = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String LOGIN_PATH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String VIP_PATH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String TAB_PARAM = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String PRODUCT_PATH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String SOURCE_PATH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String SHARE_PATH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String ORDER_LIST_PARAM = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * Shared by isSignInUrl for matching and by buildSignInPathUrl for building, so a change here
     * changes both.
     */
    public static final String SIGN_IN_URL_PART = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String SHARE_SUFFIX = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String REWARD_PATH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String PAY_PATH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String USER_PARAM = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String ACCOUNT_SUFFIX = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String SCENE_SEPARATOR = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String SKU_SEPARATOR = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * The result has three parts: the decrypted prefix, the encoded target, then a separator
     * followed by the encoded prefix-plus-target. The int is appended as a decimal, so a source of
     * 3 ends the target with "3", and -1 with "-1" (URLEncoder leaves '-' unchanged).
     */
    public static String buildSignInUrl(int sign_in_entrance_source) {
        String path = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // The target is built unencoded here; it is encoded separately for each of the two places
        // it appears in the result.
        String url = ApiConfig.getBaseUrl(DebugConfig.isDebug()) + SIGN_IN_PARAM +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + sign_in_entrance_source;
        // the full target (prefix + page) is appended once more, encoded
        String wrapped = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(path + url);

        // The wrapped copy encodes the raw path + url, not the already-encoded url, so the target
        // inside it is encoded only once.
        return path + URLEncoder.encode(url) + wrapped;
    }

    /**
     * The only builder returning a bare address with no prefix or encoding; a null scene is
     * appended as the text "null" by string concatenation.
     */
    public static String buildSceneUrl(String scene) {
        return ApiConfig.getBaseUrl(DebugConfig.isDebug()) + SCENE_SEPARATOR + scene;
    }

    public static String buildShopUrl() {
        // Single-argument URLEncoder.encode uses the platform default charset (UTF-8 on Android),
        // turns spaces into '+' and reserved characters such as '/', ':', '?' and '&' into %XX, so
        // the whole target stays one value in the outer address.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + SCENE_SUFFIX);
    }

    public static String buildCouponUrl() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + PRODUCT_SUFFIX);
    }

    /**
     * The double goes through Double.toString: 5 becomes "5.0" and 0.0001 becomes "1.0E-4"; '.',
     * '-' and letters pass through the encoder unchanged.
     */
    public static String buildMoneyUrl(double money) {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + MONEY_PARAM + money);
    }

    public static String buildRankUrl() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + PRODUCT_SOURCE_PARAM);
    }

    /**
     * Uses the same three-part layout as buildSignInUrl, but with PAY_PATH and no caller value.
     */
    public static String buildTributeUrl() {
        String source = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String path = ApiConfig.getBaseUrl(DebugConfig.isDebug()) + PAY_PATH;
        String url = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(source + path);

        return source + URLEncoder.encode(path) + url;
    }

    public static String buildSignInParamUrl() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + SIGN_IN_QUERY);
    }

    public static String buildGoodsUrl() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + ACTIVITY_PATH);
    }

    /**
     * userId comes before orderId, each after its own decrypted separator; a null id is written as
     * "null".
     */
    public static String buildOrderUrl(String orderId, String userId) {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + USER_PARAM
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + userId + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + orderId);
    }

    /**
     * The flag becomes 1 or 0; for activityType 2 and isNewZero true, the target ends with "2", a
     * separator, then "1".
     */
    public static String buildActivityUrl(int activityType, boolean isNewZero) {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + ACTIVITY_PARAM
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + activityType + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + (isNewZero ? 1 : 0));
    }

    /**
     * The decrypted pattern gets its arguments by position in this order: base, SKU_SEPARATOR,
     * sourceId, skuId, count. A placeholder that cannot take a long for count would throw when
     * called. Uri.encode writes spaces as %20, not '+', and keeps "_-!.~'()*" as they are.
     */
    public static String buildSkuUrl(String sourceId, String skuId, long count) {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Uri.encode(String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), ApiConfig.getBaseUrl(DebugConfig.isDebug()), SKU_SEPARATOR, sourceId, skuId, count));
    }

    public static String buildShopPathUrl() {
        // The only wrapped builder here that does not start from the base address, so it returns
        // the same target in debug and release; APP_CODE sits between two decrypted pieces.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + AppConfig.APP_CODE + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * The full result is written to the error log before it is returned, and the encoding is done
     * twice, once for the log and once for the return value.
     */
    public static String buildSceneLogUrl() {
        String shopUrl = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String sceneUrl = ApiConfig.getBaseUrl(DebugConfig.isDebug()) + SIGN_IN_SUFFIX;

        Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + shopUrl + URLEncoder.encode(sceneUrl));

        return shopUrl + URLEncoder.encode(sceneUrl);
    }

    public static String buildShopTypeUrl() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + LOGIN_PATH);
    }

    public static String buildSourceUrl() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + HOME_PATH);
    }

    public static String buildActivityParamUrl() {
        String path = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String encoded;
        try {
            // The charset name is decrypted and passed explicitly. If it is not supported, the
            // stack trace is printed and encoded is null, so the method returns the prefix
            // followed by the text "null".
            encoded = URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + ACCOUNT_PATH, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
            encoded = null;
        }
        return path + encoded;
    }

    public static String buildYouzanOrderUrl(String youzanOrderId) {
        String params;

        // TextUtils.isEmpty covers both null and "", so either one gives the order-list address
        // with no id.
        if (TextUtils.isEmpty(youzanOrderId)) {
            params = URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + ORDER_LIST_PARAM);
        } else {
            params = URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + ORDER_LIST_PARAM +
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + youzanOrderId);
        }

        // params is already encoded when it goes into the decrypted format pattern, so source
        // carries the target once encoded.
        String source = String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), params);

        // source is encoded again for the appended copy, so a '/' that is %2F in source becomes
        // %252F in this part.
        String url = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(source);

        return source + url;
    }

    /**
     * Parameters are appended in a fixed order: shop name, goldNum, goldNum2 and then the flag,
     * which is written as "true" or "false". shopName is not escaped on its own; only the whole
     * target is encoded, so the outer address sees a '&' in it as %26.
     */
    public static String buildTabUrl(String shopName, int goldNum, int goldNum2, boolean isPayTribute) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        StringBuffer params = new StringBuffer();
        params.append(ApiConfig.getBaseUrl(DebugConfig.isDebug()));
        params.append(SHOP_NAME_PARAM);
        params.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        params.append(shopName);
        params.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        params.append(goldNum);
        params.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        params.append(goldNum2);
        params.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        params.append(isPayTribute);

        // Only the parameter part is encoded; the decrypted prefix appended first stays as it is.
        buffer.append(URLEncoder.encode(params.toString()));

        return buffer.toString();
    }

    /**
     * sourceId follows SOURCE_PATH directly with no separator between them.
     */
    public static String buildSourceIdUrl(String sourceId) {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + SOURCE_PATH + sourceId);
    }

    public static String buildAccountSuffixUrl() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + YOUZAN_ORDER_PATH);
    }

    public static String buildAccountUrl() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + COUPON_LIST_PATH);
    }

    public static String buildVipPathUrl() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + VIP_PATH);
    }

    public static String buildProductSourceUrl(String productSourceId) {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + PRODUCT_SOURCE_PARAM
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + productSourceId);
    }

    /**
     * Opens base address plus a decrypted path through UrlOpener with null as the second argument;
     * nothing is encoded or wrapped.
     */
    public static void openSignInPage() {
        UrlOpener.open(ApiConfig.getBaseUrl(DebugConfig.isDebug()) +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}), null);
    }

    public static void openSharePage() {
        UrlOpener.open(ApiConfig.getBaseUrl(DebugConfig.isDebug()) +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}), null);
    }

    /**
     * Follows the same three-part layout as buildSignInUrl; its prefix and separators are
     * decrypted inline, on their own, apart from those in buildSignInUrl.
     */
    public static String buildSignInSourceUrl(int sign_in_entrance_source) {
        String path = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String url = ApiConfig.getBaseUrl(DebugConfig.isDebug()) + SIGN_IN_PARAM +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + sign_in_entrance_source;
        String wrapped = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(path + url);

        return path + URLEncoder.encode(url) + wrapped;
    }

    public static String buildProductIdUrl(String productId) {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + PRODUCT_PATH + productId);
    }

    /**
     * Picks between two fixed decrypted strings using ApiConfig.isTestEnvironment(), not the debug
     * flag, and adds no base address.
     */
    public static String buildLoginUrlByState() {
        if (ApiConfig.isTestEnvironment()) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    /**
     * productSourceId is added after SCENE_PREFIX and a decrypted separator, so
     * buildSceneSeparatorUrl gives the same target without the id part.
     */
    public static String buildProductPathUrl(String productSourceId) {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + SCENE_PREFIX +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + productSourceId);
    }

    /**
     * tab is appended as a decimal right after TAB_PARAM; tab 2 ends the target with "2".
     */
    public static String buildTabIndexUrl(int tab) {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + TAB_PARAM + tab);
    }

    public static String buildCouponListUrl() {
        // APP_CODE follows ORDER_DETAIL_PATH directly inside the encoded target.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + ORDER_DETAIL_PATH + AppConfig.APP_CODE);
    }

    public static String buildOrderListUrl() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + RANK_PATH);
    }

    public static String buildMemberUrl() {
        // The path is decrypted inline on each call instead of coming from a field.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    public static String buildUserUrl() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + TRIBUTE_PATH);
    }

    public static String buildActivityPathUrl() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + ACTIVITY_PATH);
    }

    /**
     * Both ints are stored as route extras under decrypted keys; the destination has to read them
     * with the same keys.
     */
    public static void openTabPage(int tabId, int classifyIndex) {
        ARouter.getInstance().build(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .withInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), tabId)
                .withInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), classifyIndex)
                .navigation();
    }

    /**
     * The three boolean extras are always true, false, true; htmlUrl is passed unencoded as a
     * string extra.
     */
    public static void openWebPage(String htmlUrl) {
        ARouter.getInstance().build(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .withBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true)
                .withBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false)
                .withBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true)
                .withString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), htmlUrl)
                .navigation();
    }

    /**
     * shopName is appended raw between decrypted pieces; only the base address plus
     * SHOP_TYPE_PARAM plus shopType is encoded, so a space in shopName stays a space in the
     * result.
     */
    public static String buildShopTypeSceneUrl(String shopName, int shopType) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        buffer.append(shopName);
        buffer.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        buffer.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        buffer.append(URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + SHOP_TYPE_PARAM + shopType));

        return buffer.toString();
    }

    public static void openMemberPage() {
        UrlOpener.open(ApiConfig.getBaseUrl(DebugConfig.isDebug()) +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}), null);
    }

    /**
     * Plain substring test on the raw string; a null url throws NullPointerException.
     */
    public static boolean isSignInUrl(String url) {
        return url.contains(SIGN_IN_URL_PART);
    }

    public static String buildSignInPathUrl() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + SIGN_IN_URL_PART);
    }

    /**
     * Same shape as buildRewardUrl's neighbours: SOURCE_PARAM, a decrypted separator, then the int
     * in decimal, all encoded after the prefix.
     */
    public static String buildRewardUrl(int sign_in_entrance_source) {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + SOURCE_PARAM + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + sign_in_entrance_source);
    }

    public static String buildShareUrl() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + SHARE_SUFFIX);
    }

    /**
     * Picks one of two decrypted targets using isTestEnvironment(), encodes it and appends it to
     * the prefix; the base address is not used.
     */
    public static String buildLoginStateUrl() {
        String loginPath = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (ApiConfig.isTestEnvironment()) {
            return loginPath + URLEncoder.encode(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        } else {
            return loginPath + URLEncoder.encode(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    public static String buildGoodsPathUrl() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + GOODS_PATH);
    }

    public static String buildRankPathUrl() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + COUPON_SUFFIX);
    }

    public static String buildVipUrl() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + ORDER_PARAM);
    }

    public static String buildSceneSeparatorUrl() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + SCENE_PREFIX);
    }

    public static String buildHomeUrl() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + SKU_PATH);
    }

    /**
     * Wraps buildBaseUrl, so a change to SCENE_PARAM changes both results.
     */
    public static String buildEncodedBaseUrl() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(buildBaseUrl());
    }

    public static String buildAccountSuffixPageUrl() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiConfig.getBaseUrl(DebugConfig.isDebug()) + ACCOUNT_SUFFIX);
    }

    /**
     * Three-part layout like buildSignInUrl, with REWARD_PATH as the target and no caller value.
     */
    public static String buildSceneSuffixUrl() {
        String path = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String url = ApiConfig.getBaseUrl(DebugConfig.isDebug()) + REWARD_PATH;
        String wrapped = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(path + url);
        return path + URLEncoder.encode(url) + wrapped;
    }

    /**
     * Unencoded base address plus SCENE_PARAM; buildEncodedBaseUrl encodes this same string.
     */
    public static String buildBaseUrl() {
        return ApiConfig.getBaseUrl(DebugConfig.isDebug()) + SCENE_PARAM;
    }

    /**
     * Passing null makes buildYouzanOrderUrl take its empty-id branch, so the result has the
     * order-list target with no id.
     */
    public static String buildProductSourceDefaultUrl() {
        return buildYouzanOrderUrl(null);
    }

    public static String buildLoginUrl() {
        // The choice depends on whether the current base address equals a decrypted string
        // exactly, not on isTestEnvironment() as in buildLoginUrlByState.
        return ApiConfig.getBaseUrl(DebugConfig.isDebug()).equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ?
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) :
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * Same layout as buildTabUrl, but with doubles formatted by Double.toString: rate 0.5 gives
     * "0.5" and money 10 gives "10.0"; the flag is written as "true" or "false".
     */
    public static String buildShopPayUrl(String shopName, double rate, double money, boolean isPayTribute) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        StringBuffer params = new StringBuffer();
        params.append(ApiConfig.getBaseUrl(DebugConfig.isDebug()));
        params.append(SHOP_NAME_PARAM);
        params.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        params.append(shopName);
        params.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        params.append(rate);
        params.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        params.append(money);
        params.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        params.append(isPayTribute);

        buffer.append(URLEncoder.encode(params.toString()));

        return buffer.toString();
    }


}
