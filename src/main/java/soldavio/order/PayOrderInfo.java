/*
 * Pending-payment record that OrderCacheManager stores as JSON and that the status poller
 * receives. cacheKey is the storage key (PayConfirmFragment uses the server order number), and
 * orderId is the caller's own order id. retryCount is the only field that changes after
 * construction.
 */
package soldavio.order;

public class PayOrderInfo {

    private String cacheKey;
    private String orderId;
    private String productId;
    private double amount;
    private int retryCount;

    public PayOrderInfo(String cacheKey, String orderId, String productId, double amount, int retryCount) {
        this.cacheKey = cacheKey;
        this.orderId = orderId;
        this.productId = productId;
        this.amount = amount;
        this.retryCount = retryCount;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public double getAmount() {
        return amount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
