/*
 * Server reply for a payment's state, kept as raw status text.
 */
package soldavio.model;

public class PayResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
