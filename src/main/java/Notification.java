/**
 * Holds a notification's title, message and time as strings set once in the constructor; the
 * fields are private and only read through the getters afterwards.
 */
public class Notification {
    /**
     * This object represents a notification received by the user
     */
        private String title;
        private String message;
        private String time;

        public Notification(String title,String message,String time){
            this.title=title;
            this.message=message;
            this.time=time;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getTime() {
            return time;
        }

}
