/**
 * A plain value holder for one meeting request, filled by Profile from a JSON request entry. It
 * stores the sender's name, email and branch, the proposed place, the meeting time ("Meet_at") and
 * a separate time ("Time"). The email field is read and written through accessors named getEmailR
 * and setEmailR.
 */
public class Request {
    /**
     * This object represents a meeting request received by the user
     */
        private String name;
        private String email;
        private String branch;
        private String place;
        private String meetingTime;
        private String time;

        public String getName() {
            return name;
        }

        /**
         * Parameter order is name, email, branch, place, meetingTime, time; callers must keep the
         * two time strings in this order.
         */
        public Request(String name,String emailR,String branch,String place,String meetingTime,String time){
            this.name=name;
            this.email=emailR;
            this.branch=branch;
            this.place=place;
            this.meetingTime=meetingTime;
            this.time=time;
        }
        public void setName(String name) {
            this.name = name;
        }

        public String getEmailR() {
            return email;
        }

        public void setEmailR(String emailR) {
            this.email = emailR;
        }

        public String getBranch() {
            return branch;
        }

        public void setBranch(String branch) {
            this.branch = branch;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getMeetingTime() {
            return meetingTime;
        }

        public void setMeetingTime(String meetingTime) {
            this.meetingTime = meetingTime;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

}
