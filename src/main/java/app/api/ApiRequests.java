/*
 * Builds one HTTP request per server operation and pairs it with the response handler that turns
 * the reply into a ResultCallback call. Each static method fixes the endpoint, appends any id to
 * the path and hands the request to HttpHelper. Queries go out as GET with RequestParams, while
 * writes send a JSON body as POST, PUT or DELETE, using the application context from
 * RootApplication. Nothing is kept between calls: the handler created for each request holds the
 * only reference to the caller's callback.
 */
package app.api;

import com.ixletix.RootApplication;

import com.loopj.android.http.RequestParams;

import app.http.HttpHelper;
import app.http.ResultCallback;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * API 请求封装
 */
public class ApiRequests {

    /**
     * 搜索商户
     */
    public static void searchProducts(RequestParams params,
                                      ResultCallback callback) {
        // Same endpoint and params as searchProductsRaw; only the handler differs, so the choice
        // of method decides which handler interprets the reply.
        String uri = "http://shop.example/platform/mobile/product/search";
        HttpHelper.get(uri, params, new ProductSearchResultHandler(callback));
    }

    /**
     * 用户登录
     */
    public static void login(StringEntity params, ResultCallback callback) {
        String uri = "https://shop.example/platform/auth/mobile";
        // Body-carrying requests take their context from the application singleton, so callers
        // never supply one; the body is labelled with the JSON content type given here.
        HttpHelper.post(RootApplication.getInstance().getApplicationContext(), uri,
                params, "application/json;charset=utf-8", new UserInfoHandler(callback));
    }

    /**
     * 获取商品数据
     */
    public static void getProduct(String productId, ResultCallback callback) {
        // productId is concatenated without encoding, so it must already be a valid path segment;
        // an id of 42 gives .../mobile/product/42.
        String uri = "http://shop.example/platform/mobile/product/" + productId;
        HttpHelper.get(uri, new DetailResultCallback(callback));
    }

    /**
     * 向平台根地址提交数据
     */
    public static void postToPlatform(ByteArrayEntity entity, ResultCallback callback) {
        String uri = "http://shop.example/platform";
        // Posts to the platform root path rather than to a mobile resource, and
        // PlatformPostHandler reads the reply.
        HttpHelper.post(RootApplication.getInstance().getApplicationContext(), uri, entity, "application/json;charset=utf-8", new PlatformPostHandler(callback));
    }


    /**
     * 创建用户商品收藏
     */
    public static void addCollection(ByteArrayEntity entity, ResultCallback callback) {
        String uri = "http://shop.example/platform/mobile/collection";
        // On success, ObjectResultHandler passes the entire JSON reply to the callback, so the
        // caller must pick out any created collection data itself.
        HttpHelper.post(RootApplication.getInstance().getApplicationContext(), uri, entity, "application/json;charset=utf-8", new ObjectResultHandler(callback));
    }


    /**
     * 获得用户商品收藏
     */
    public static void searchCollections(RequestParams params,
                                         ResultCallback callback) {
        String uri = "http://shop.example/platform/mobile/product/searchCollection";
        // Collections are searched under the product path, and ProductListHandler parses the
        // reply.
        HttpHelper.get(uri, params, new ProductListHandler(callback));
    }

    /**
     * 删除收藏
     */
    public static void deleteCollection(String collectionId,
                                        ResultCallback callback) {
        String uri = "http://shop.example/platform/mobile/collection/" + collectionId;
        // No body is passed, only the content type; the path alone identifies the collection.
        HttpHelper.delete(RootApplication.getInstance().getApplicationContext(), uri, null, "application/json;charset=utf-8",
                new CollectionDeleteHandler(callback));
    }

    /**
     * 信息反馈
     */
    public static void submitFeedback(ByteArrayEntity entity, ResultCallback callback) {
        String uri = "http://shop.example/platform/mobile/feedBack";
        HttpHelper.post(RootApplication.getInstance().getApplicationContext(), uri, entity, "application/json;charset=utf-8", new FeedbackHandler(callback));

    }

    /**
     * 创建订单
     */
    public static void createSaleOrder(ByteArrayEntity entity, ResultCallback callback) {
        String uri = "http://shop.example/platform/mobile/saleOrder";
        // SaleOrderIdHandler reduces the reply to the new order's id string, which is the same
        // form that updateSaleOrder and deleteSaleOrder append to their path.
        HttpHelper.post(RootApplication.getInstance().getApplicationContext(), uri, entity, "application/json;charset=utf-8", new SaleOrderIdHandler(callback));
    }


    /**
     * 获取用户订单
     */
    public static void searchSaleOrders(RequestParams params,
                                        ResultCallback callback) {
        String uri = "http://shop.example/platform/mobile/saleOrder/search";
        HttpHelper.get(uri, params, new OrderListHandler(callback));
    }

    /**
     * 更新订单
     */
    public static void updateSaleOrder(StringEntity entity,
                                       String saleOrderId,
                                       ResultCallback callback) {

        String uri = "http://shop.example/platform/mobile/saleOrder/" + saleOrderId;
        // The order is addressed by the id in the path, and the update itself travels as a
        // StringEntity body.
        HttpHelper.put(RootApplication.getInstance().getApplicationContext(), uri, entity, "application/json;charset=utf-8", new SaleOrderUpdateHandler(callback));
    }

    /**
     * 删除订单
     */
    public static void deleteSaleOrder(String saleOrderId,
                                       ResultCallback callback) {
        String uri = "http://shop.example/platform/mobile/saleOrder/" + saleOrderId;
        // Same path as updateSaleOrder; only the DELETE method and the empty body tell the two
        // apart.
        HttpHelper.delete(RootApplication.getInstance().getApplicationContext(), uri, null, "application/json;charset=utf-8", new SaleOrderDeleteHandler(callback));
    }


    /**
     * 搜索订单项
     */
    public static void searchSaleOrderItems(RequestParams params,
                                            ResultCallback callback) {
        String uri = "http://shop.example/platform/mobile/saleOrderItem/search";
        // Order items are fetched through ProductSearchHandler, so the results come back in
        // whatever form that handler builds.
        HttpHelper.get(uri, params, new ProductSearchHandler(callback));
    }

    /**
     * 发表评论
     */
    public static void addComment(ByteArrayEntity entity, ResultCallback callback) {
        String uri = "http://shop.example/platform/mobile/comment";
        HttpHelper.post(RootApplication.getInstance().getApplicationContext(), uri, entity, "application/json;charset=utf-8",
                new StatusResponseHandler(callback));
    }

    /**
     * 搜索评论
     */
    public static void searchComments(RequestParams params, ResultCallback callback) {
        String uri = "http://shop.example/platform/mobile/comment/search";
        HttpHelper.get(uri, params, new ListResponseHandler(callback));
    }

    /**
     * 搜索商户
     */
    public static void searchProductsRaw(RequestParams params,
                                         ResultCallback callback) {
        String uri = "http://shop.example/platform/mobile/product/search";
        // Raw variant of searchProducts: the endpoint and params are identical, and
        // ListResultCallback handles the reply.
        HttpHelper.get(uri, params, new ListResultCallback(callback));
    }

    /**
     * 手机注册
     */
    public static void registerMobile(StringEntity entity, ResultCallback callback) {
        String uri = "https://shop.example/platform/register/mobile";
        // Registration and the verification calls below take a ready StringEntity, so the caller
        // must serialise the JSON before calling.
        HttpHelper.post(RootApplication.getInstance().getApplicationContext(), uri, entity, "application/json;charset=utf-8",
                new RegisterHandler(callback));
    }

    /**
     * 发送验证码
     */
    public static void sendMobileMessage(StringEntity entity,
                                         ResultCallback callback) {
        String uri = "http://shop.example/platform/auth/mobileMessage";
        HttpHelper.post(RootApplication.getInstance().getApplicationContext(), uri, entity, "application/json;charset=utf-8",
                new MobileMessageHandler(callback));
    }

    /**
     * 校验验证码
     */
    public static void checkCode(StringEntity entity, ResultCallback callback) {
        String uri = "https://shop.example/platform/mobile/checkCode";
        HttpHelper.post(RootApplication.getInstance().getApplicationContext(), uri, entity, "application/json;charset=utf-8",
                new CheckCodeHandler(callback));
    }

    /**
     * 找回密码
     */
    public static void findPassword(StringEntity entity, ResultCallback callback) {
        String uri = "https://shop.example/platform/mobile/user/findPwd";
        HttpHelper.post(RootApplication.getInstance().getApplicationContext(), uri, entity, "application/json;charset=utf-8",
                new FindPasswordHandler(callback));
    }

    /**
     * 修改密码
     */
    public static void updatePassword(StringEntity entity, ResultCallback callback) {
        String uri = "https://shop.example/platform/mobile/user/updatePwd";
        HttpHelper.post(RootApplication.getInstance().getApplicationContext(), uri, entity, "application/json;charset=utf-8",
                new PasswordUpdateHandler(callback));
    }

    /**
     * 修改用户数据
     */
    public static void updateUser(ByteArrayEntity entity, String userId,
                                  ResultCallback callback) {
        String uri = "http://shop.example/platform/mobile/user/" + userId;
        // UserDataHandler calls User.saveUser with the returned data before it invokes the
        // callback.
        HttpHelper.put(RootApplication.getInstance().getApplicationContext(), uri, entity, "application/json;charset=utf-8",
                new UserDataHandler(callback));
    }

    /**
     * 获取用户的地址
     */
    public static void searchAddresses(RequestParams params,
                                       ResultCallback callback) {
        String uri = "http://shop.example/platform/mobile/userAddress/search";
        HttpHelper.get(uri, params, new AddressListHandler(callback));
    }

    /**
     * 新增地址
     */
    public static void addAddress(ByteArrayEntity entity, ResultCallback callback) {
        String uri = "http://shop.example/platform/mobile/userAddress";
        HttpHelper.post(RootApplication.getInstance().getApplicationContext(), uri, entity, "application/json;charset=utf-8",
                new AddressAddHandler(callback));
    }

    /**
     * 设置默认地址
     */
    public static void setDefaultAddress(ByteArrayEntity entity,
                                         ResultCallback callback) {
        String uri = "http://shop.example/platform/mobile/userAddress/updateDefaultAddress";
        // The path carries no address id, so whatever selects the new default must be inside the
        // entity.
        HttpHelper.put(RootApplication.getInstance().getApplicationContext(), uri, entity, "application/json;charset=utf-8",
                new DefaultAddressHandler(callback));
    }

    /**
     * 更新地址
     */
    public static void updateAddress(ByteArrayEntity entity, String addressId,
                                     ResultCallback callback) {
        String uri = "http://shop.example/platform/mobile/userAddress/" + addressId;
        // addressId is appended as the last path segment, the same form that deleteAddress uses.
        HttpHelper.put(RootApplication.getInstance().getApplicationContext(), uri, entity, "application/json;charset=utf-8",
                new AddressUpdateHandler(callback));
    }

    /**
     * 删除地址
     */
    public static void deleteAddress(String addressId,
                                     ResultCallback callback) {
        String uri = "http://shop.example/platform/mobile/userAddress/" + addressId;
        HttpHelper.delete(RootApplication.getInstance().getApplicationContext(), uri, null, "application/json;charset=utf-8",
                new AddressDeleteHandler(callback));
    }

    /**
     * 搜索商户名称
     */
    public static void searchProductsByName(RequestParams params,
                                            ResultCallback callback) {
        String uri = "http://shop.example/platform/mobile/product/searchName";
        // Name matching uses its own searchName endpoint, and ProductNameSearchHandler turns the
        // reply into Product objects.
        HttpHelper.get(uri, params, new ProductNameSearchHandler(callback));
    }

    /**
     * 上传图片
     */
    public static void uploadImage(File file, ResultCallback callback) {
        RequestParams params = new RequestParams();
        try {
            // Adding a File switches the params to a multipart upload with the part named
            // imageName; put checks the file at this point, which is why a missing file is caught
            // before any request exists.
            params.put("imageName", file);
        } catch (FileNotFoundException e) {
            // a missing file is reported to the caller and nothing is sent
            callback.onResult(null, "图片不存在");
            return;
        }
        String url = "http://shop.example/platform/imageGM/upload";
        // Uses the HttpHelper overload that takes no context or content type, leaving the
        // multipart encoding to RequestParams; ImageUploadHandler yields the uploaded image's URL.
        HttpHelper.post(url, params, new ImageUploadHandler(callback));
    }
}
