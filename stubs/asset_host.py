# Stand-in for the paper's asset host (the fixed http://data.exam-assets.example in TPViewController),
# which cannot be reached here. Java is pointed at it as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1
# -Dhttp.proxyPort=PORT), so each request line holds the whole URL; the file at that URL's path under
# FOLDER is served, whatever the host, and a missing file gets 404.
#
#     python3 stubs/asset_host.py FOLDER PORT
import mimetypes
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import unquote, urlsplit


class AssetHandler(BaseHTTPRequestHandler):
    def do_GET(self):
        path = os.path.join(self.server.folder, unquote(urlsplit(self.path).path).lstrip("/"))
        if not os.path.isfile(path):
            self.send_error(404)
            return
        with open(path, "rb") as f:
            body = f.read()
        self.send_response(200)
        self.send_header("Content-Type", mimetypes.guess_type(path)[0] or "application/octet-stream")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    server = HTTPServer(("127.0.0.1", int(sys.argv[2])), AssetHandler)
    server.folder = sys.argv[1]
    server.serve_forever()
