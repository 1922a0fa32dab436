/*
 * Sends one HTTP GET request and returns the whole response body as a single string. execute
 * parses the URL, opens a connection, reads the body line by line and joins it. It does not throw
 * on failure; it returns one of two sentinel strings instead. Callers pass the result to isValid
 * before treating it as JSON. The url field is overwritten on every call, and ConnectionFactory
 * hands one instance to every client.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * This class is responsible for executing the http request
 * and returning a json string
 */
public class APIConnection {
    /**
     * public strings to check connectivity and malformed URL
     */
    public static final String CONNECTIVITY_ERROR= "letsmeet_api_java_client_connectivity_error";
    public static final String MALFORMED_URL= "letsmeet_api_java_client_malformed_url";

    /**
     * Holds the URL of the latest call only; nothing else reads it, so a later execute replaces
     * it.
     */
    private URL url=null;
    /**
     * This function takes the string URL and returns a json string. Some errors might
     * also be returned as strings. These strings are either of type CONNECTIVITY_ERROR or MALFORMED_URL
     * Use the @function isValid to determine whether the return string type was success
     * or an error
     *
     * @param urlString The Complete well formed url with api method specified
     * @return The json string or error string
     */
    public String execute(String urlString){
        String ret;
        try{
            url=new URL(urlString);
        }
        catch(MalformedURLException e){
            // A malformed URL fails here, before any network work, and the MALFORMED_URL sentinel
            // goes back in place of a body.
            return MALFORMED_URL;
        }

        try{
        URLConnection urlConnection= url.openConnection();
        // The try-with-resources closes the reader, and with it the response stream, even if
        // reading fails partway.
        try(BufferedReader bufferedReader =  new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))){
        StringBuilder json= new StringBuilder("");
        String inputLine;
        // readLine strips line terminators, so a multi-line body is joined with no separators.
        // JSON stays equivalent because a raw newline may only appear between tokens, never inside
        // a string.
        while ((inputLine = bufferedReader.readLine()) != null) {
            json.append(inputLine);
        }
        ret=json.toString();
        }
    }
    //Some error occurred
        catch(Exception e){
        // Every failure during connect or read, including HTTP error statuses surfaced as
        // IOException, collapses to CONNECTIVITY_ERROR; the exception text is only printed to
        // standard output.
        ret= CONNECTIVITY_ERROR;
        System.out.println(e.toString());
    }
        return ret;
    }
    /**
     * This function is to be used to verify whether the json string returned by the server is valid
     * @return true If and only if the json retrieved is valid according to the string from the server
     */
    public static boolean isValid(String json){
        // Any string other than null and the two sentinels counts as valid, whatever its content,
        // so a server error body in JSON still passes.
        if(json!=null && !json.equals(CONNECTIVITY_ERROR) && !json.equals(MALFORMED_URL))
            return true;
        return false;
    }
}
