/*
 * Model of a sale order, parsed from a JSON response; it extends ItemInfo, so it can sit in lists
 * of ItemInfo rows. parseList walks the array at data.items, builds one Order per element and
 * fills every field through the setters; status and pay type come from nested objects whose text
 * field is kept, and products come from Product.fromJsonArray. All other fields are held as the
 * strings found in the JSON, with no conversion, and the getters return them unchanged.
 */
package model;

import app.base.ItemInfo;

import app.product.Product;

import app.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Order extends ItemInfo implements Serializable{
    /**
     * Fixed so serialized orders stay readable while the class changes compatibly; changing it
     * makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = -7069710500600464481L;
    /**
     * Order id and code are separate JSON fields, both kept as strings.
     */
    private String saleOrderId;
    private String saleOrderCode;
    /**
     * Holds whatever Product.fromJsonArray returned and stays null when the JSON has no products
     * array; its contents must also be serializable for an Order to serialize.
     */
    private ArrayList products;
    /**
     * Only the display text of the status object, not the object itself.
     */
    private String saleOrderStatus;
    private String orderPayType;
    private String storeId;
    private String userId;
    /**
     * The amount as text, exactly as it appears in the JSON.
     */
    private String saleAmount;
    private String receiveName;
    private String receiveTime;
    private String receivePhone;
    private String receiveCellphone;
    private String receiveAddress;
    private String receiveAddressDetail;
    private String receivePostcode;
    private String invoicePayer;
    private String invoiceType;
    private String invoiceTaxType;
    private String invoiceTitle;
    private String note;
    private String deliveryNum;
    private String deliveryCompany;
    private String deliveryMemo;
    private String deliveryBy;
    private String deliveryTime;
    /**
     * Like the other time fields, a string with no date parsing.
     */
    private String createTime;

    /**
     * Returns an empty list, never null, when data or data.items is missing; otherwise one Order
     * per element, in array order.
     */
    public static ArrayList parseList(JSONObject json) {
        ArrayList ret = new ArrayList();
        // Everything lives under the data object; without it the loop is skipped.
        JSONObject dataObject = CommonUtils.getJsonObject(json, "data");
        if (dataObject != null) {
            JSONArray items = CommonUtils.getJsonArray(dataObject, "items");
            if (items != null) {
                // Example: an items array of three objects yields a list of three orders in the
                // same order.
                int count = items.length();
                for (int i = 0; i < count; i++) {
                    JSONObject obj = CommonUtils.getJsonObjectAt(items, i);
                    Order order = new Order();
                    order.setSaleOrderId(CommonUtils.getJsonString(obj, "saleOrderId"));
                    order.setSaleOrderCode(CommonUtils.getJsonString(obj, "saleOrderCode"));
                    // Status and pay type are nested objects in the JSON, unlike the flat string
                    // fields around them.
                    JSONObject statusObj = CommonUtils.getJsonObject(obj,"saleOrderStatus");
                    order.setSaleOrderStatus(CommonUtils.getJsonString(statusObj, "text"));
                    JSONObject payTypeObj = CommonUtils.getJsonObject(obj,"orderPayType");
                    order.setOrderPayType(CommonUtils.getJsonString(payTypeObj, "text"));
                    order.setStoreId(CommonUtils.getJsonString(obj, "storeId"));
                    order.setUserId(CommonUtils.getJsonString(obj, "userId"));
                    order.setSaleAmount(CommonUtils.getJsonString(obj, "saleAmount"));
                    order.setReceiveName(CommonUtils.getJsonString(obj, "receiveName"));
                    order.setReceiveTime(CommonUtils.getJsonString(obj, "receiveTime"));
                    order.setReceivePhone(CommonUtils.getJsonString(obj, "receivePhone"));
                    order.setReceiveCellphone(CommonUtils.getJsonString(obj, "receiveCellphone"));
                    order.setReceiveAddress(CommonUtils.getJsonString(obj, "receiveAddress"));
                    order.setReceiveAddressDetail(CommonUtils.getJsonString(obj, "receiveAddressDetail"));
                    order.setReceivePostcode(CommonUtils.getJsonString(obj, "receivePostcode"));
                    order.setInvoicePayer(CommonUtils.getJsonString(obj, "invoicePayer"));
                    order.setInvoiceType(CommonUtils.getJsonString(obj, "invoiceType"));
                    order.setInvoiceTaxType(CommonUtils.getJsonString(obj, "invoiceTaxType"));
                    order.setInvoiceTitle(CommonUtils.getJsonString(obj, "invoiceTitle"));
                    order.setNote(CommonUtils.getJsonString(obj, "note"));
                    order.setDeliveryNum(CommonUtils.getJsonString(obj, "deliveryNum"));
                    order.setDeliveryCompany(CommonUtils.getJsonString(obj, "deliveryCompany"));
                    order.setDeliveryMemo(CommonUtils.getJsonString(obj, "deliveryMemo"));
                    order.setDeliveryBy(CommonUtils.getJsonString(obj, "deliveryBy"));
                    order.setDeliveryTime(CommonUtils.getJsonString(obj, "deliveryTime"));
                    order.setCreateTime(CommonUtils.getJsonString(obj, "createTime"));
                    // The products array is optional; when it is absent setProducts is not called
                    // and products stays null.
                    JSONArray jsonArray = CommonUtils.getJsonArray(obj, "products");
                    if(jsonArray != null) {
                        order.setProducts(Product.fromJsonArray(jsonArray));
                    }
                    // Each order is added whether or not its fields were found.
                    ret.add(order);
                }
            }
        }
        return ret;
    }

    public String getDeliveryBy() {
        return deliveryBy;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to it show through this order.
     */
    public void setProducts(ArrayList products) {
        this.products = products;
    }

    public void setSaleOrderId(String saleOrderId) {
        this.saleOrderId = saleOrderId;
    }

    public void setSaleOrderCode(String saleOrderCode) {
        this.saleOrderCode = saleOrderCode;
    }

    /**
     * Returns the stored list itself; null for orders parsed without a products array.
     */
    public ArrayList getProducts() {
        return products;
    }

    /**
     * parseList passes the text of the status object here.
     */
    public void setSaleOrderStatus(String saleOrderStatus) {
        this.saleOrderStatus = saleOrderStatus;
    }

    public String getSaleOrderId() {
        return saleOrderId;
    }

    /**
     * parseList passes the text of the pay type object here.
     */
    public void setOrderPayType(String orderPayType) {
        this.orderPayType = orderPayType;
    }

    public String getSaleOrderCode() {
        return saleOrderCode;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Returns the status text kept by parseList, not a status code.
     */
    public String getSaleOrderStatus() {
        return saleOrderStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderPayType() {
        return orderPayType;
    }

    /**
     * No numeric check is made; any string is accepted.
     */
    public void setSaleAmount(String saleAmount) {
        this.saleAmount = saleAmount;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getUserId() {
        return userId;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    /**
     * Returns the amount text as parsed; callers must convert it to do arithmetic.
     */
    public String getSaleAmount() {
        return saleAmount;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveCellphone(String receiveCellphone) {
        this.receiveCellphone = receiveCellphone;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    /**
     * parseList fills the address and its detail from two separate JSON fields.
     */
    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceiveAddressDetail(String receiveAddressDetail) {
        this.receiveAddressDetail = receiveAddressDetail;
    }

    public String getReceiveCellphone() {
        return receiveCellphone;
    }

    public void setReceivePostcode(String receivePostcode) {
        this.receivePostcode = receivePostcode;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setInvoicePayer(String invoicePayer) {
        this.invoicePayer = invoicePayer;
    }

    public String getReceiveAddressDetail() {
        return receiveAddressDetail;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getReceivePostcode() {
        return receivePostcode;
    }

    public void setInvoiceTaxType(String invoiceTaxType) {
        this.invoiceTaxType = invoiceTaxType;
    }

    public String getInvoicePayer() {
        return invoicePayer;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getInvoiceTaxType() {
        return invoiceTaxType;
    }

    /**
     * Set from deliveryNum in the JSON, like the other delivery fields.
     */
    public void setDeliveryNum(String deliveryNum) {
        this.deliveryNum = deliveryNum;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setDeliveryCompany(String deliveryCompany) {
        this.deliveryCompany = deliveryCompany;
    }

    public String getNote() {
        return note;
    }

    public void setDeliveryMemo(String deliveryMemo) {
        this.deliveryMemo = deliveryMemo;
    }

    public String getDeliveryNum() {
        return deliveryNum;
    }

    public void setDeliveryBy(String deliveryBy) {
        this.deliveryBy = deliveryBy;
    }

    public String getDeliveryCompany() {
        return deliveryCompany;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getDeliveryMemo() {
        return deliveryMemo;
    }

    /**
     * Set from createTime in the JSON and kept as received text.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
