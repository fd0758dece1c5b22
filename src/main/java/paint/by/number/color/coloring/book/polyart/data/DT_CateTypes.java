/*
 * Lists artwork categories, each carrying a string identical to its constant's spelling, so the
 * name field and name() agree.
 */
package paint.by.number.color.coloring.book.polyart.data;

public enum DT_CateTypes {
    test_cate("test_cate"),
    kids("kids"),
    animal("animal"),
    love("love"),
    flowers("flowers"),
    Mandalas("Mandalas"),
    nature("nature"),
    people("people");
    public final String name;

    DT_CateTypes(String name) {
        this.name = name;
    }
}
