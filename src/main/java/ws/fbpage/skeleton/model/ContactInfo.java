/*
 * Plain holder for a contact's address, email and phone strings; each field is null until its
 * setter runs and keeps exactly the value last passed in.
 */
package ws.fbpage.skeleton.model;

public class ContactInfo {
    private String address;
    private String email;
    private String phone;

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
