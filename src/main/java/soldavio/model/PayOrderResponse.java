/*
 * Server reply for a created pay order, holding the order number and the page to pay on.
 */
package soldavio.model;

public class PayOrderResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String orderNo;
        private String payUrl;

        public String getOrderNo() {
            return orderNo;
        }

        public String getPayUrl() {
            return payUrl;
        }
    }
}
