package app.api;

/**
 * A third name of Gson (wd), see JsonParser.
 */
public class JsonBinder extends JsonParser {
}
