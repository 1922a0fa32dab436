/**
 * Runs one signUp through the shared client with fixed sample values and prints the returned
 * status string.
 */
public class Test {
    public static void main(String[] args)throws Exception {
        LetsMeetClient client=ClientFactory.getInstance();
        String s=client.signUp("UserD","user.d@mail.example","pwd","male","CSE","+91 900000001",null);
        p(s);
    }
    public static void p(String s){
        System.out.println(s);
    }
}
