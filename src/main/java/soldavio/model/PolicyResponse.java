/*
 * Gson target for a policy reply: data holds the page title and URL, which are set by reflection
 * because the class has no setters.
 */
package soldavio.model;

public class PolicyResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
