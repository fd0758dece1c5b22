/*
 * Keeps the list of unlocked template identifiers and renders it as text.
 */
package paint.by.number.color.coloring.book.polyart.data;

import java.util.ArrayList;

public class DT_ArtServiceSavedData {
    /**
     * The list starts empty. The list-taking constructor and the setter replace it with the
     * caller's own list object rather than a copy, so later changes to that list show here.
     */
    public ArrayList<String> unlockedTemplates = new ArrayList<>();

    public DT_ArtServiceSavedData() {

    }

    public void setUnlockedTemplates(ArrayList<String> unlockedTemplates) {
        this.unlockedTemplates = unlockedTemplates;
    }

    public ArrayList<String> getUnlockedTemplates() {
        return unlockedTemplates;
    }

    public void addUnlockedTemplate(String template) {
        // Appends without checking for duplicates.
        unlockedTemplates.add(template);
    }

    @Override
    public String toString() {
        StringBuilder data = new StringBuilder();
        for (String string : unlockedTemplates) {
            // Adds one line per entry, each prefixed with unlockedTemplate=.
            data.append("\n unlockedTemplate=").append(unlockedTemplates.get(unlockedTemplates.indexOf(string)));
        }
        return "ArtServiceSavedData{" +
                data.toString() +
                '}';
    }

    public DT_ArtServiceSavedData(ArrayList<String> unlockedTemplates) {
        this.unlockedTemplates = unlockedTemplates;
    }
}
