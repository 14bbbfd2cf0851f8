// Stand-in for the app's own backend (the "darkplay/*.php" endpoints under the `dominio` string),
// which can't be had here. A small working HTTP/1.1 server on 127.0.0.1 (one request a connection)
// over the catalogue in catalogo.json beside it: it filters, pages and joins that data, and keeps what
// the app posts (users, Mi lista, votes, comments, chapters seen, ad clicks) for as long as it runs.
// It also serves the servers' embed pages and video files that the links point at, and one plain
// placeholder image (imagen.png) for every cover and background.
// Tests start it in-process; `main` starts it alone.
package darkplay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Servidor {
    public static final int PUERTO = 8089;
    public static final String BASE = "http://127.0.0.1:" + PUERTO + "/";
    static final String[] CAMPOS = {"ID_CONTENIDO", "TIPO_CONTENIDO", "NOMBRE_CONTENIDO", "CALIFICACION",
            "IMG_PORTADA", "CATEGORIA", "TRAILER", "SINOPSIS", "IMG_FONDO", "ESTRENO"};
    static final int PAGINA = 11;
    static final int PAGINA_TEMPORADA = 10;

    private static Servidor activo;

    private final ServerSocket socket;
    /** The one placeholder served for every cover and background. */
    private final byte[] imagen;
    /** The settings of each app package, as consulta_splash.php answers them. */
    public final Map<String, JSONObject> apps = new HashMap<>();
    public final List<JSONObject> contenidos = new ArrayList<>();
    JSONArray servidores;
    public final List<JSONObject> comentarios = new ArrayList<>();
    public final Set<String> usuarios = new HashSet<>();
    public final Map<String, LinkedHashSet<String>> listas = new HashMap<>();
    public final Map<String, List<Integer>> votos = new HashMap<>();
    public final Set<String> vistos = new HashSet<>();
    public final Map<String, Integer> clics = new HashMap<>();

    /** Starts the server once for this process, or answers the one already running, reset to its catalogue. */
    public static synchronized Servidor iniciar() throws IOException, JSONException {
        if (activo == null) {
            activo = new Servidor();
        }
        activo.cargar();
        return activo;
    }

    /** Stops answering, as a backend that is down; the next iniciar() starts it again. */
    public static synchronized void detener() {
        if (activo != null) {
            try {
                activo.socket.close();
            } catch (IOException e) {
                // already closed
            }
            activo = null;
        }
    }

    public static void main(String[] args) throws IOException, JSONException {
        iniciar();
        System.out.println("Backend stand-in on " + BASE);
    }

    private Servidor() throws IOException {
        try (InputStream png = Servidor.class.getResourceAsStream("/imagen.png")) {
            imagen = png.readAllBytes();
        }
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress("127.0.0.1", PUERTO));
        ExecutorService hilos = Executors.newCachedThreadPool();
        Thread aceptar = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket conexion = socket.accept();
                    hilos.execute(() -> atender(conexion));
                } catch (IOException e) {
                    // closed by detener()
                }
            }
        }, "darkplay");
        aceptar.start();
    }

    private static JSONObject catalogo() throws IOException, JSONException {
        try (InputStream in = Servidor.class.getResourceAsStream("/catalogo.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Back to the catalogue as the file gives it: what the app posted is forgotten. */
    synchronized void cargar() throws IOException, JSONException {
        JSONObject catalogo = catalogo();
        servidores = catalogo.getJSONArray("servidores");
        apps.clear();
        JSONObject ajustes = catalogo.getJSONObject("apps");
        for (Iterator<String> app = ajustes.keys(); app.hasNext(); ) {
            String nombre = app.next();
            apps.put(nombre, ajustes.getJSONObject(nombre));
        }
        contenidos.clear();
        JSONArray filas = catalogo.getJSONArray("contenidos");
        for (int i = 0; i < filas.length(); i++) {
            JSONObject fila = filas.getJSONObject(i);
            String id = fila.getString("ID_CONTENIDO");
            fila.put("IMG_PORTADA", BASE + "img/portada/" + id + ".png");
            fila.put("IMG_FONDO", BASE + "img/fondo/" + id + ".png");
            fila.put("TRAILER", "https://www.youtube.com/embed/trailer" + id);
            contenidos.add(fila);
        }
        comentarios.clear();
        JSONArray iniciales = catalogo.getJSONArray("comentarios");
        for (int i = 0; i < iniciales.length(); i++) {
            JSONObject c = iniciales.getJSONObject(i);
            c.put("ID_COMENTARIO", String.valueOf(i + 1));
            comentarios.add(c);
        }
        usuarios.clear();
        listas.clear();
        votos.clear();
        vistos.clear();
        clics.clear();
    }

    /** One request: the request line, the headers, a form body if any; the reply, then the connection closes. */
    private void atender(Socket conexion) {
        try (Socket c = conexion) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            // the target is all between the method and the version: the app sends spaces unencoded
            String linea = leerLinea(in);
            int largo = 0;
            for (String cabecera = leerLinea(in); !cabecera.isEmpty(); cabecera = leerLinea(in)) {
                if (cabecera.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                    largo = Integer.parseInt(cabecera.substring(15).trim());
                }
            }
            String uri = linea.substring(linea.indexOf(' ') + 1, linea.lastIndexOf(" HTTP/"));
            int pregunta = uri.indexOf('?');
            String ruta = (pregunta < 0 ? uri : uri.substring(0, pregunta)).replaceAll("/+", "/");
            Map<String, String> p = parametros(pregunta < 0 ? null : uri.substring(pregunta + 1));
            p.putAll(parametros(new String(in.readNBytes(largo), StandardCharsets.UTF_8)));
            OutputStream out = c.getOutputStream();
            if (ruta.startsWith("/video/")) {
                // only the headers of a video file: the app reads its size and no more
                String calidad = ruta.replaceAll(".*-(\\d+)\\.mp4$", "$1");
                cabeceras(out, 200, "video/mp4", Long.parseLong(calidad) * 262144L);
                return;
            }
            if (ruta.startsWith("/img/")) {
                cabeceras(out, 200, "image/png", imagen.length);
                out.write(imagen);
                out.flush();
                return;
            }
            String cuerpo;
            synchronized (this) {
                cuerpo = responder(ruta, p);
            }
            byte[] bytes = (cuerpo == null ? "No encontrado" : cuerpo).getBytes(StandardCharsets.UTF_8);
            cabeceras(out, cuerpo == null ? 404 : 200, ruta.startsWith("/embed/") ? "text/html" : "text/plain", bytes.length);
            out.write(bytes);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String leerLinea(InputStream in) throws IOException {
        ByteArrayOutputStream linea = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                linea.write(b);
            }
        }
        return linea.toString(StandardCharsets.UTF_8);
    }

    private static void cabeceras(OutputStream out, int estado, String tipo, long largo) throws IOException {
        out.write(("HTTP/1.1 " + estado + (estado == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + tipo
                + (tipo.startsWith("text/") ? "; charset=utf-8" : "") + "\r\nContent-Length: " + largo + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    String responder(String ruta, Map<String, String> p) throws JSONException {
        if (ruta.startsWith("/embed/")) {
            String[] partes = ruta.split("/");
            return Paginas.embed(partes[2], partes[3]);
        }
        switch (ruta) {
            case "/darkplay/consulta_splash.php":
                return splash(p.get("app")).toString();
            case "/darkplay/login.php":
                String id = String.valueOf(usuarios.size() + 1);
                usuarios.add(id);
                return id;
            case "/darkplay/consultar_peliculas_verticales_version2.php":
                return pagina(filtrar("Pelicula", "CATEGORIAS".equals(p.get("categoria")) ? null : p.get("categoria")), p).toString();
            case "/darkplay/consultar_series_verticales_version2.php":
                return pagina(filtrar("Serie", null), p).toString();
            case "/darkplay/consultar_anime_verticales_version2.php":
                return pagina(filtrar("Anime", null), p).toString();
            case "/darkplay/consultar_peliculas_menu.php":
                return filas(recientes(filtrar("Pelicula", null))).toString();
            case "/darkplay/consultar_series_menu.php":
                return filas(recientes(filtrar("Serie", null))).toString();
            case "/darkplay/consultar_anime_menu.php":
                return filas(recientes(filtrar("Anime", null))).toString();
            case "/darkplay/consultar_populares.php":
                List<JSONObject> populares = new ArrayList<>(contenidos);
                populares.sort(Comparator.comparingInt((JSONObject c) -> c.optInt("VISTAS")).reversed());
                return filas(populares.subList(0, Math.min(10, populares.size()))).toString();
            case "/darkplay/consultar_comentarios_recientes.php":
                return comentariosRecientes().toString();
            case "/darkplay/buscar_contenido.php":
                return buscar(p.getOrDefault("buscar", "")).toString();
            case "/darkplay/peliculas_similares.php":
                return filas(conPalabra(p.getOrDefault("similar", ""))).toString();
            case "/darkplay/mi_lista.php":
                List<JSONObject> lista = new ArrayList<>();
                for (String c : listas.getOrDefault(p.get("user"), new LinkedHashSet<>())) {
                    lista.add(contenido(c));
                }
                return filas(lista).toString();
            case "/darkplay/validar_milista.php":
                return listas.getOrDefault(p.get("ID_USER"), new LinkedHashSet<>()).contains(p.get("CONTENIDO")) ? "Existe" : "No existe";
            case "/darkplay/agregar_milista.php":
                LinkedHashSet<String> suya = listas.computeIfAbsent(p.get("ID_USER"), u -> new LinkedHashSet<>());
                if (suya.remove(p.get("CONTENIDO"))) {
                    return "Eliminado";
                }
                suya.add(p.get("CONTENIDO"));
                return "Agregado";
            case "/darkplay/enlaces_peliculas.php":
                return enlaces(p.get("id")).toString();
            case "/darkplay/consulta_temporadas.php":
                return Temporadas.primeras(contenido(p.get("id"))).toString();
            case "/darkplay/consulta_temporadas_more.php":
                return Temporadas.mas(contenido(p.get("id")), p.get("temporada"), Integer.parseInt(p.get("start"))).toString();
            case "/darkplay/enlaces_capitulos.php":
                return enlaces(p.get("id_temporada") + "-" + p.get("capitulo")).toString();
            case "/darkplay/consultar_capitulos_temporadas_version2.php":
                return Temporadas.capitulos(this, p).toString();
            case "/darkplay/guardar_capitulo_visto.php":
                vistos.add(p.get("User") + "|" + p.get("IdCapitulo") + "|" + p.get("Capitulo"));
                return "Guardado";
            case "/darkplay/consulta_comentarios.php":
                JSONArray deEste = new JSONArray();
                for (JSONObject c : comentarios) {
                    if (c.getString("ID_Publicacion").equals(p.get("id"))) {
                        deEste.put(new JSONObject().put("ID_COMENTARIO", c.getString("ID_COMENTARIO"))
                                .put("URL_IMAGEN", c.optString("Imagen", contenido(p.get("id")).getString("IMG_PORTADA")))
                                .put("FECHA", c.getString("FECHA")).put("COMENTARIO", c.getString("MENSAJE")));
                    }
                }
                return deEste.toString();
            case "/darkplay/guardar_comentarios.php":
                comentarios.add(new JSONObject().put("ID_COMENTARIO", String.valueOf(comentarios.size() + 1))
                        .put("ID_Publicacion", p.get("ID_Publicacion")).put("MENSAJE", p.get("MENSAJE"))
                        .put("Imagen", p.get("Imagen"))
                        .put("FECHA", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date())));
                return "Guardado";
            case "/darkplay/calificacion_contenido.php":
                JSONObject calificado = contenido(p.get("ID_Publicacion"));
                List<Integer> suyos = votos.computeIfAbsent(p.get("ID_Publicacion"), c -> new ArrayList<>());
                suyos.add(Integer.parseInt(p.get("calificacion")));
                calificado.put("CALIFICACION", String.format(Locale.ROOT, "%.1f",
                        suyos.stream().mapToInt(Integer::intValue).average().getAsDouble()));
                return "Calificada";
            case "/darkplay/click_anuncio.php":
                clics.merge(p.get("id"), 1, Integer::sum);
                return "OK";
            case "/darkplay/enlaces_amazon.php":
            case "/darkplay/enlace_sendvid.php":
                String embed = p.getOrDefault("SERVIDOR", "");
                return BASE + "video/" + embed.substring(embed.lastIndexOf('/') + 1) + "-720.mp4";
            default:
                return null;
        }
    }

    private JSONArray splash(String app) throws JSONException {
        JSONArray respuesta = new JSONArray();
        JSONObject ajustes = apps.get(app);
        if (ajustes != null) {
            JSONObject fila = fila(contenido(ajustes.getString("ID_DESTACADO")));
            for (Iterator<String> clave = ajustes.keys(); clave.hasNext(); ) {
                String nombre = clave.next();
                fila.put(nombre, ajustes.get(nombre));
            }
            respuesta.put(fila);
        }
        return respuesta;
    }

    List<JSONObject> filtrar(String tipo, String categoria) throws JSONException {
        List<JSONObject> filas = new ArrayList<>();
        for (JSONObject c : contenidos) {
            if (c.getString("TIPO_CONTENIDO").equals(tipo)
                    && (categoria == null || (" " + c.getString("CATEGORIA") + " ").contains(" " + categoria + " "))) {
                filas.add(c);
            }
        }
        return filas;
    }

    /** The page of 11 rows that starts at row identificador - 1 (the app sends 1, 12, 23...). */
    static JSONArray pagina(List<JSONObject> filas, Map<String, String> p) throws JSONException {
        int desde = Math.max(0, Integer.parseInt(p.getOrDefault("identificador", "1")) - 1);
        return filas(filas.subList(Math.min(desde, filas.size()), Math.min(desde + PAGINA, filas.size())));
    }

    private static List<JSONObject> recientes(List<JSONObject> filas) {
        List<JSONObject> nuevas = new ArrayList<>(filas);
        nuevas.sort(Comparator.comparing((JSONObject c) -> c.optString("ESTRENO")).reversed());
        return nuevas.subList(0, Math.min(10, nuevas.size()));
    }

    private JSONArray comentariosRecientes() throws JSONException {
        JSONArray respuesta = new JSONArray();
        for (int i = comentarios.size() - 1; i >= 0 && respuesta.length() < 10; i--) {
            JSONObject c = comentarios.get(i);
            respuesta.put(fila(contenido(c.getString("ID_Publicacion")))
                    .put("COMENTARIOS", c.getString("MENSAJE")).put("FECHA_COMENTARIO", c.getString("FECHA")));
        }
        return respuesta;
    }

    private JSONArray buscar(String texto) throws JSONException {
        List<JSONObject> filas = new ArrayList<>();
        for (JSONObject c : contenidos) {
            if (c.getString("NOMBRE_CONTENIDO").toLowerCase(Locale.ROOT).contains(texto.toLowerCase(Locale.ROOT))) {
                filas.add(c);
            }
        }
        return filas(filas);
    }

    private List<JSONObject> conPalabra(String palabra) throws JSONException {
        List<JSONObject> filas = new ArrayList<>();
        for (JSONObject c : contenidos) {
            for (String categoria : c.getString("CATEGORIA").split(" ")) {
                if (categoria.equalsIgnoreCase(palabra)) {
                    filas.add(c);
                    break;
                }
            }
        }
        return filas;
    }

    /** The servers of a title or of a chapter ("idTemporada-capitulo"), each with its embed link. */
    JSONArray enlaces(String clave) throws JSONException {
        JSONArray respuesta = new JSONArray();
        for (int i = 0; i < servidores.length(); i++) {
            JSONObject s = servidores.getJSONObject(i);
            String enlace = "directo".equals(s.getString("tipo"))
                    ? BASE + "video/" + clave + "-1080.mp4"
                    : BASE + "embed/" + s.getString("tipo") + "/" + clave;
            respuesta.put(new JSONObject().put("SERVIDOR", s.getString("SERVIDOR")).put("ENALCE_EMBED", enlace));
        }
        return respuesta;
    }

    public JSONObject contenido(String id) throws JSONException {
        for (JSONObject c : contenidos) {
            if (c.getString("ID_CONTENIDO").equals(id)) {
                return c;
            }
        }
        throw new IllegalArgumentException("No hay contenido " + id);
    }

    static JSONObject fila(JSONObject contenido) throws JSONException {
        JSONObject fila = new JSONObject();
        for (String campo : CAMPOS) {
            fila.put(campo, contenido.getString(campo));
        }
        return fila;
    }

    static JSONArray filas(List<JSONObject> contenidos) throws JSONException {
        JSONArray filas = new JSONArray();
        for (JSONObject c : contenidos) {
            filas.put(fila(c));
        }
        return filas;
    }

    private static Map<String, String> parametros(String texto) {
        Map<String, String> p = new HashMap<>();
        if (texto == null || texto.isEmpty()) {
            return p;
        }
        for (String par : texto.split("&")) {
            int igual = par.indexOf('=');
            String clave = igual < 0 ? par : par.substring(0, igual);
            String valor = igual < 0 ? "" : par.substring(igual + 1);
            p.put(URLDecoder.decode(clave, StandardCharsets.UTF_8), URLDecoder.decode(valor, StandardCharsets.UTF_8));
        }
        return p;
    }
}
