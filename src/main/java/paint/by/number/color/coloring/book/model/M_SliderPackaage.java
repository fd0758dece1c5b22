/*
 * Mutable holder for an int id and three strings: name, packege and icon. The constructor takes
 * them in the order id, name, packege, icon, which differs from the field order. Passing the
 * strings in another order swaps them without any error, because all three are String.
 */
package paint.by.number.color.coloring.book.model;

public class M_SliderPackaage {
    public int GLCOLOR_id;
    public String GLCOLOR_name, GLCOLOR_packege, GLCOLOR_icon;

    public M_SliderPackaage(int id, String name, String packege, String icon) {
        this.GLCOLOR_name = name;
        this.GLCOLOR_packege = packege;
        this.GLCOLOR_icon = icon;
        this.GLCOLOR_id = id;
    }

    public String getIcon() {
        return GLCOLOR_icon;
    }

    public int getId() {
        return GLCOLOR_id;
    }

    public String getName() {
        return GLCOLOR_name;
    }

    public String getPackege() {
        return GLCOLOR_packege;
    }

    public void setIcon(String icon) {
        this.GLCOLOR_icon = icon;
    }

    public void setId(int id) {
        this.GLCOLOR_id = id;
    }

    public void setName(String name) {
        this.GLCOLOR_name = name;
    }

    public void setPackege(String packege) {
        this.GLCOLOR_packege = packege;
    }
}
