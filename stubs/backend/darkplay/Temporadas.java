// Part of the backend stand-in (see Servidor): the seasons and chapters of a series or anime. Season n
// of title id is "id-n" and holds as many chapters as the catalogue's TEMPORADAS gives it.
package darkplay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

class Temporadas {

    /** consulta_temporadas.php: each season's first chapters, one row a chapter. */
    static JSONArray primeras(JSONObject contenido) throws JSONException {
        JSONArray filas = new JSONArray();
        JSONArray temporadas = contenido.getJSONArray("TEMPORADAS");
        for (int n = 1; n <= temporadas.length(); n++) {
            agregar(filas, contenido, n, 0);
        }
        return filas;
    }

    /** consulta_temporadas_more.php: the next chapters of one season, from start on. */
    static JSONArray mas(JSONObject contenido, String temporada, int desde) throws JSONException {
        JSONArray filas = new JSONArray();
        agregar(filas, contenido, Integer.parseInt(temporada.replaceAll("\\D", "")), desde);
        return filas;
    }

    private static void agregar(JSONArray filas, JSONObject contenido, int n, int desde) throws JSONException {
        String idTemporada = contenido.getString("ID_CONTENIDO") + "-" + n;
        int total = contenido.getJSONArray("TEMPORADAS").getInt(n - 1);
        for (int c = desde + 1; c <= Math.min(total, desde + Servidor.PAGINA_TEMPORADA); c++) {
            filas.put(new JSONObject().put("ID_TEMPORADA", idTemporada).put("TEMPORADA", "Temporada " + n)
                    .put("CAPITULO", String.valueOf(c))
                    .put("ENLACE", Servidor.BASE + "embed/fuentes/" + idTemporada + "-" + c)
                    .put("ID_RELACION_CAPITULO", idTemporada + "-" + c));
        }
    }

    /** consultar_capitulos_temporadas_version2.php: a page of a season's chapters, with this user's VISTO. */
    static JSONArray capitulos(Servidor servidor, Map<String, String> p) throws JSONException {
        String idTemporada = p.get("id_temporada");
        int corte = idTemporada.lastIndexOf('-');
        JSONObject contenido = servidor.contenido(idTemporada.substring(0, corte));
        int n = Integer.parseInt(idTemporada.substring(corte + 1));
        int total = contenido.getJSONArray("TEMPORADAS").getInt(n - 1);
        int desde = Math.max(0, Integer.parseInt(p.getOrDefault("identificador", "1")) - 1);
        JSONArray filas = new JSONArray();
        for (int c = desde + 1; c <= Math.min(total, desde + Servidor.PAGINA); c++) {
            boolean visto = servidor.vistos.contains(p.get("user") + "|" + idTemporada + "|" + c);
            filas.put(new JSONObject().put("ID_TEMPORADA", idTemporada).put("CAPITULO", "Capitulo " + c)
                    .put("TEMPORADA", "Temporada " + n).put("VISTO", visto ? "SI" : "NO")
                    .put("ID_RELACION_CAPITULO", idTemporada + "-" + c));
        }
        return filas;
    }
}
