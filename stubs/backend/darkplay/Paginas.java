// Part of the backend stand-in (see Servidor): the embed page of each kind of server, holding the
// video of `clave` the way that server's page does, so that the app's LowCostVideo extraction or its
// HtmlViewer scraper of that server finds it.
package darkplay;

class Paginas {

    static String embed(String tipo, String clave) {
        String video = Servidor.BASE + "video/" + clave;
        switch (tipo) {
            case "fuentes":
                // <source> tags with their labels; the first is a low quality
                return pagina("<video controls>"
                        + fuente(video, 144) + fuente(video, 360) + fuente(video, 240) + fuente(video, 720)
                        + "</video>");
            case "archivos":
                return pagina("<script>player.setup({sources: [{\"file\":\"" + video + "-480.mp4\",\"label\":\"480p\"},"
                        + "{\"file\":\"" + video + "-1080.mp4\",\"label\":\"1080p\"}]});</script>");
            case "mystream":
                return pagina(relleno(6) + "<video id=\"player\" type=\"video/mp4\" src=\"" + video + "-720.mp4\"></video>");
            case "vivo":
                return pagina("<section><video src=\"" + video + "-720.mp4\" type=\"video/mp4\"></video></section>");
            case "gounlimited":
                return pagina(relleno(120) + "<div data-src=\"" + video + "-720.mp4\" class=\"vjs-poster\"></div>");
            case "mp4upload":
                return pagina(relleno(310) + "<video src=\"" + video + "-720.mp4\" type=\"video/mp4\"></video>");
            case "sendvid":
                return pagina(relleno(6) + "<video src=\"" + Servidor.BASE + "sendvid/" + clave + "\" data-id=\"" + clave
                        + "\" type=\"video/mp4\"></video>");
            default:
                // A server whose page gives its video to nobody but its own player
                return pagina("<div id=\"player\" data-id=\"" + clave + "\"></div>");
        }
    }

    private static String fuente(String video, int calidad) {
        return "<source src=\"" + video + "-" + calidad + ".mp4\" type=\"video/mp4\" label=\"" + calidad + "p\">";
    }

    /** Elements that only put quoted attributes before the video, as the servers' real pages do. */
    private static String relleno(int elementos) {
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < elementos; i++) {
            html.append("<i class=\"r").append(i).append("\"></i>");
        }
        return html.toString();
    }

    private static String pagina(String cuerpo) {
        return "<html><head><title>Video</title></head><body>" + cuerpo + "</body></html>";
    }
}
