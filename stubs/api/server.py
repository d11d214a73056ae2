#!/usr/bin/env python3
"""Stand-in for the shop API at api.shishijia.com, which can't be had here.

Serves the departments, the search pages and the product details of data.json, and the
placeholder images in img/, on 127.0.0.1 port 80; the hosts file beside it points the API's
host name at this machine. Standard library only.
"""
import json
import os
import re
from datetime import date
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
HOST = "http://api.shishijia.com"
ROWS = 15
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
STORES = DATA["stores"]
DEPARTMENTS = {d["id"]: d for d in DATA["departments"]}
PRODUCTS = {p["id"]: p for p in DATA["products"]}
IMAGE = {size: f"{HOST}/img/{size}.png" for size in ("small", "medium", "large")}


def text(price):
    return ("%.2f" % price).rstrip("0").rstrip(".")


def prices(p):
    return [float(price) for _, price in p["stores"]]


def occurrences(p, keyword):
    return (p["title"] + " " + p["brand"]).lower().count(keyword)


ORDERS = {
    "relevance": lambda p, kw: -occurrences(p, kw),
    "popular": lambda p, kw: -p["sold"],
    "discount": lambda p, kw: min(prices(p)) / float(p["marketPrice"]),
    "pricedesc": lambda p, kw: -min(prices(p)),
    "priceasc": lambda p, kw: min(prices(p)),
}


def buy_link(p, key):
    return f"{HOST}/buy/{key}/{p['id']}"


def row(p):
    """A search row: the product with its price range and its cheapest store (the first of them)."""
    key = min(p["stores"], key=lambda s: float(s[1]))[0]
    return {
        "id": p["id"], "title": p["title"], "url": f"{HOST}/product/{p['id']}",
        "buyLink": buy_link(p, key), "stock": "有货",
        "lowPriceStore": {"id": STORES[key]["id"], "storeKey": key, "storeName": STORES[key]["name"]},
        "cover": IMAGE, "lowPrice": text(min(prices(p))), "highPrice": text(max(prices(p))),
        "marketPrice": p["marketPrice"],
    }


def detail(p):
    log = p["log"]
    lowest = min(log, key=lambda e: float(e[1]))
    highest = max(log, key=lambda e: float(e[1]))
    department = DEPARTMENTS[p["department"]]
    result = row(p)
    result.update({
        "brand": p["brand"], "type": p["type"],
        "department": {k: department[k] for k in ("id", "departmentKey", "title")},
        "averagePrice": text(sum(prices(p)) / len(p["stores"])),
        "lowestPrice": lowest[1], "lowestPriceDate": lowest[0],
        "highestPrice": highest[1], "highestPriceDate": highest[0],
        "logDays": str((date.fromisoformat(log[-1][0]) - date.fromisoformat(log[0][0])).days),
        "stores": [{
            "storeKey": key, "storeName": STORES[key]["name"], "price": price, "stock": "有货",
            "buyLink": buy_link(p, key), "promos": p.get("promos", {}).get(key, []),
            "services": STORES[key]["services"],
        } for key, price in p["stores"]],
        "images": [dict(IMAGE, url=f"{HOST}/product/{p['id']}")],
        "lastLogTime": log[-1][0],
    })
    return result


def search(keyword, order, page):
    keyword = keyword.lower()
    matches = [p for p in DATA["products"] if occurrences(p, keyword) > 0]
    matches.sort(key=lambda p: ORDERS[order](p, keyword))
    return {
        "pager": {"total": len(matches), "page": page, "rows": ROWS},
        "products": [row(p) for p in matches[(page - 1) * ROWS:page * ROWS]],
    }


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        query = parse_qs(url.query)
        if url.path.startswith("/img/"):
            name = os.path.join(HERE, "img", os.path.basename(url.path))
            if not os.path.isfile(name):
                return self.reply(404, {"error": "no such image"})
            with open(name, "rb") as f:
                return self.reply(200, f.read(), "image/png")
        if not query.get("apikey"):
            return self.reply(403, {"error": "apikey required"})
        if url.path == "/v1/departments":
            return self.reply(200, DATA["departments"])
        m = re.fullmatch(r"/v1/search/([^/]+)/([^/]+)", url.path)
        if m:
            page = query.get("page", ["1"])[0]
            if m[2] not in ORDERS or not page.isdigit() or int(page) < 1:
                return self.reply(400, {"error": "bad order or page"})
            return self.reply(200, search(unquote(m[1]), m[2], int(page)))
        m = re.fullmatch(r"/v1/product/([^/]+)", url.path)
        if m and m[1] in PRODUCTS:
            return self.reply(200, detail(PRODUCTS[m[1]]))
        return self.reply(404, {"error": "not found"})

    def reply(self, status, body, content_type="application/json; charset=utf-8"):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", 80), Handler).serve_forever()
