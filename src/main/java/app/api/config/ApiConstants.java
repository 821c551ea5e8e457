/*
 * Central table of string constants shared across the app: the server base URL and relative
 * endpoint paths, tag strings that name refresh and close notices between screens, a cache key for
 * the stored user, image and media base URLs, and the server's response codes. Derived paths are
 * built by concatenating a parent path, so changing a parent such as userPath also moves every
 * path built from it.
 */
package app.api.config;

public class ApiConstants {

    public static final String appPrefix = "bt_android_";

    public static final String baseUrl = "http://shop.example/platform";
    public static final String authMobilePath = "/auth/mobile";
    public static final String imageUploadPath = "/imageGM/upload";
    public static final String userPath = "/mobile/user";
    public static final String userAddressPath = "/mobile/userAddress";
    /**
     * Built from userAddressPath when the class initialises, giving "/mobile/userAddress/search";
     * the other derived paths below follow the same pattern.
     */
    public static final String userAddressSearchPath = userAddressPath + "/search";
    public static final String userAddressUpdateDefaultPath = userAddressPath +"/updateDefaultAddress";
    public static final String productPath = "/mobile/product";
    public static final String productSearchPath = productPath + "/search";
    public static final String productSearchNamePath = productPath + "/searchName";
    public static final String productSearchCollectionPath = productPath + "/searchCollection";
    public static final String collectionPath = "/mobile/collection";
    public static final String commentPath = "/mobile/comment";
    public static final String commentSearchPath = commentPath + "/search";
    public static final String feedBackPath = "/mobile/feedBack";

    public static final String saleOrderPath = "/mobile/saleOrder";
    public static final String saleOrderSearchPath = saleOrderPath + "/search";
    public static final String saleOrderItemSearchPath = "/mobile/saleOrderItem/search";
    public static final String appointOrderPath = "/mobile/appointOrder";
    public static final String checkCodePath = "/mobile/checkCode";
    public static final String userFindPwdPath = userPath + "/findPwd";
    public static final String userUpdatePwdPath = userPath + "/updatePwd";

    public static final String registerMobilePath = "/register/mobile";
    public static final String authMobileMessagePath = "/auth/mobileMessage";

    /**
     * Key for the cached user model; code that writes the cache and code that reads it must use
     * this same string.
     */
    public static final String userCacheKey = "CACHE_USER_MODEL";

    public static final String loginRefreshTag = "LOGIN_REFRESH_NOTICE";
    public static final String logoutRefreshTag = "LOGOUT_REFRESH_NOTICE";
    public static final String selectFirstViewCloseTag = "COLSE_SELECT_FIRST_VIEW_TAG";
    public static final String settingUserNameTag = "SETTING_USER_NAME_TAG";

    public static final String addManageRegetTag = "ADD_MANAGE_REGET_DATA";

    public static final String refreshCarTag = "REFRESH_CAR_NOTICE";
    public static final String loginViewCloseTag = "COLSE_LOGIN_VIEW_TAG";
    public static final String findPwdViewCloseTag = "COLSE_FIND_PWD_VIEW_TAG";
    public static final String refreshCommentsTag = "REFRESH_COMMENTS_TAG";
    public static final String fillOrderViewCloseTag = "COLSE_FIIL_ORDER_VIEW_TAG";
    public static final String orderViewCloseTag = "COLSE_ORDER_VIEW_TAG";
    public static final String carViewCloseTag = "COLSE_CAR_VIEW_TAG";
    public static final String refreshWaitCommentsTag = "REFRESH_WAIT_COMMENTS_NOTICE";

    public static final String changeFontSizeTag = "CHANGE_USER_FONT_SIZE";

    /**
     * Ends with "?" so callers append query parameters directly; articleUrl likewise ends with
     * "productId=" and expects the id appended, e.g. "...article.html?productId=42".
     */
    public static final String videoUrl = "http://media.example/video.html?";

    public static final String articleUrl =
            "http://media.example/article.html?productId=";

    /**
     * These image bases are not final, so they can be reassigned at runtime; Comment.parseComments
     * prefixes each comment's headerUrl with headerImageBaseUrl, so "a.png" becomes
     * ".../headers/600x600/a.png".
     */
    public static String headerImageBaseUrl = "http://shop.example/image/headers/600x600/";

    public static String imageBaseUrl = "http://shop.example/image/600x600/";

    public static String originImageBaseUrl = "http://shop.example/image/origin/";

    /**
     * Response codes are held as strings, so they must be compared with equals against the
     * server's code text rather than as numbers.
     */
    public static String successCode = "200";

    public static String errorCode = "10001";

    public static String tokenErrorCode = "10002";

    public static String testEmail = "tester@mail.example";

    public static String testPassword = "PASSWORD_PLACEHOLDER";

}
