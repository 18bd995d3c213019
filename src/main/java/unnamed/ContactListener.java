package unnamed;

/** Receives a contact (phone number or WeChat id) once it has been revealed. */
public interface ContactListener {
    void setContactInfo(String contact);
}
