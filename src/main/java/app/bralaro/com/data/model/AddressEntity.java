package app.bralaro.com.data.model;

/**
 * Mutable holder for four address string parts plus a chosen value, a level and display text.
 * Strings default to empty and ints to -1, and toString prints every field except output_txt.
 */
public class AddressEntity {
    public String mpro = "";
    public String mcity = "";
    public String mtown = "";
    public String mviage = "";
    public int output_value= -1;
    public int mleve= -1;
    public String output_txt="";//末级，用于显示

    @Override
    public String toString() {
        return "AddressEntity{" +
                "mpro='" + mpro + '\'' +
                ", mcity='" + mcity + '\'' +
                ", mtown='" + mtown + '\'' +
                ", mviage='" + mviage + '\'' +
                ", output_value=" + output_value +
                ", mleve=" + mleve +
                '}';
    }






}
