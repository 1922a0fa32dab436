/**
 * Lazily creates and then reuses one shared APIConnection.
 */
public class ConnectionFactory {
    private static APIConnection con=null;
    private ConnectionFactory(){}
    public static APIConnection getInstance(){
        if(con==null)con= new APIConnection();
        return con;
    }
}
