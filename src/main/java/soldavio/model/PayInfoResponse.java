/*
 * Server reply for pay info, read by SoldaVioSdk.pay and passed on to the pay screen. All fields
 * are strings as sent, including the price.
 */
package soldavio.model;

public class PayInfoResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String payUrl;
        private String param;
        private String price;
        private String appId;

        public String getPayUrl() {
            return payUrl;
        }

        public String getParam() {
            return param;
        }

        public String getPrice() {
            return price;
        }

        public String getAppId() {
            return appId;
        }
    }
}
