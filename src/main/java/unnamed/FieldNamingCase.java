package unnamed;

import java.lang.reflect.Field;
import java.util.Locale;

public enum FieldNamingCase implements FieldNamingStrategy {
    /**
     * Leaves the field name unchanged.
     *
     */
    IDENTITY() {
        @Override
        public String translateName(Field f) {
            return f.getName();
        }
    },

    /**
     * Uses the upper camel case from of the field name. An example would be
     * "myFieldName" would be translated to "MyFieldName".
     * Here's a list of field names before and after translation:
     * <ul>
     *     <li>someFieldName ---&gt; SomeFieldName</li>
     *     <li>_someFieldName ---&gt; _SomeFieldName</li>
     * </ul>
     *
     */
    UPPER_CAMEL_CASE() {
        @Override
        public String translateName(Field f) {
            return upperCaseFirstLetter(f.getName());
        }
    },

    /**
     * Uses the upper camel case from of the field name and inserts a space
     * between each word of the field name.  An example would be
     * "myFieldName" would be translated to "My Field Name".
     * Here's a list of field names before and after translation:
     * <ul>
     *     <li>someFieldName ---&gt; Some Field Name</li>
     *     <li>_someFieldName ---&gt; _Some Field Name</li>
     * </ul>
     *
     */
    UPPER_CAMEL_CASE_WITH_SPACES() {
        @Override
        public String translateName(Field f) {
            // Words are split first, then the first letter is raised: "someFieldName" becomes
            // "some Field Name", then "Some Field Name".
            return upperCaseFirstLetter(separateWords(f.getName(), " "));
        }
    },

    /**
     * Uses the field name as the lowercase form with words separated by underscores.  An example would be
     * "myFieldName" would be translated to "my_field_name".
     * Here's a list of field names before and after translation:
     * <ul>
     *     <li>someFieldName ---&gt; some_field_name</li>
     *     <li>_someFieldName ---&gt; _some_field_name</li>
     * </ul>
     *
     */
    LOWER_CASE_WITH_UNDERSCORES() {
        @Override
        public String translateName(Field f) {
            // Locale.ENGLISH keeps lower-casing independent of the device locale. For example, a
            // Turkish locale would map 'I' to a dotless i.
            return separateWords(f.getName(), "_").toLowerCase(Locale.ENGLISH);
        }
    },

    /**
     * Uses the field name as the lowercase form with words separated by dashes.  An example would be
     * "myFieldName" would be translated to "my-field-name".
     * Here's a list of field names before and after translation:
     * <ul>
     *     <li>someFieldName ---&gt; some-field-name</li>
     *     <li>_someFieldName ---&gt; _some-field-name</li>
     * </ul>
     *
     */
    LOWER_CASE_WITH_DASHES() {
        @Override
        public String translateName(Field f) {
            return separateWords(f.getName(), "-").toLowerCase(Locale.ENGLISH);
        }
    };

    /**
     * A separator goes before every upper-case character except at the very start. So "URL" with
     * "_" gives "U_R_L", which lower-cases to "u_r_l".
     */
    private static String separateWords(String fieldName, String separatorString) {
        StringBuilder translation = new StringBuilder();
        for (int i = 0; i < fieldName.length(); i++) {
            char character = fieldName.charAt(i);
            if (Character.isUpperCase(character) && translation.length() != 0) {
                translation.append(separatorString);
            }
            translation.append(character);
        }
        return translation.toString();
    }

    /**
     * Leading non-letters are copied through unchanged, and the first letter is upper-cased. For
     * "_someFieldName", '_' is kept, 's' at index 1 becomes 'S', and the rest is appended from
     * index 2, giving "_SomeFieldName". The name must be non-empty, because charAt(0) runs first.
     */
    private static String upperCaseFirstLetter(String fieldName) {
        StringBuilder fieldNameBuilder = new StringBuilder();
        int index = 0;
        char firstCharacter = fieldName.charAt(index);

        // The loop stops one short of the end. For an all-symbol name such as "__", the last
        // character is still treated as the first letter.
        while (index < fieldName.length() - 1) {
            if (Character.isLetter(firstCharacter)) {
                break;
            }

            fieldNameBuilder.append(firstCharacter);
            firstCharacter = fieldName.charAt(++index);
        }

        if (index == fieldName.length()) {
            return fieldNameBuilder.toString();
        }

        if (!Character.isUpperCase(firstCharacter)) {
            String modifiedTarget = modifyString(Character.toUpperCase(firstCharacter), fieldName, ++index);
            return fieldNameBuilder.append(modifiedTarget).toString();
        } else {
            // Already capitalized, so the original name is returned as is.
            return fieldName;
        }
    }

    private static String modifyString(char firstCharacter, String srcString, int indexOfSubstring) {
        // When the capitalized letter was the last character, there is no remainder to append.
        return (indexOfSubstring < srcString.length()) ? (firstCharacter + srcString.substring(indexOfSubstring)) : String.valueOf(firstCharacter);
    }
}
