/**
 * Holds the server base URL and shared result strings. secret returns the stored API secret only
 * when given one fixed password, and null for any other.
 */
public class Constants {
    private static final String API_SECRET ="secret";
    public static final String BASE_URL="http://letsmeetapi.example/";
    /**
     * A password other than the fixed one makes every URL built with this call end in the text
     * "null".
     */
    public static String secret(String password){
        if(password.equals("worst_pwd_ever"))
            return API_SECRET;
        else return null;
    }
    public static final String FATAL_ERROR="com.example.android.letsmeet.FATAL_ERROR";
    public static final String MAX_REQUESTS_PENDING="letsmeet_user_max_requests_are_done_for_the_day";
}
