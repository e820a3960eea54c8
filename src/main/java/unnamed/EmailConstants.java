/*
 * Holds the two integer codes and four string keys used to report email parse results.
 */
package unnamed;

public class EmailConstants {
    public static int PARSE_FAILED_CODE = 44;
    public static int PARSE_SUCCESS_CODE = 45;

    public static String PARSE_FAILED_DATA_KEY = "parse_faield_data";
    public static String PARSE_SUCCESS_DATA_KEY = "parse_suc_data";
    public static String RESULT_CODE_KEY = "ER_RESULT_CODE";
    public static String RESULT_DATA_KEY = "ER_RESULT_DATA";
}
