#!/usr/bin/env python3
"""Stand-in for the community's registration server, which can't be had here: listens on
this machine at the port and path that urlRegistPage (src/main/res/values/strings.xml)
names, answers each POST and prints the deviceId, type and communityId it got."""
import os
import xml.etree.ElementTree as ET
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlsplit

STRINGS = os.path.join(os.path.dirname(__file__), "..", "..", "src", "main", "res", "values", "strings.xml")
URL = urlsplit(ET.parse(STRINGS).find("string[@name='urlRegistPage']").text)


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if urlsplit(self.path).path != URL.path:
            self.send_error(404)
            return
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        form = parse_qs(body)
        print(" ".join(f"{k}={form.get(k, [''])[0]}" for k in ("deviceId", "type", "communityId")), flush=True)
        self.send_response(200)
        self.send_header("Content-Length", "0")
        self.end_headers()


if __name__ == "__main__":
    print(f"listening on {URL.geturl()}", flush=True)
    HTTPServer((URL.hostname, URL.port), Handler).serve_forever()
