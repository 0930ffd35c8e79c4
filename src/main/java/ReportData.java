/**
 * Carries public string fields and one boolean flag, which default to null and false.
 */
public class ReportData {
    public String key;
    public String name;
    public String email;
    public String phone;
    public String code;
    public boolean optionChecked;
}
