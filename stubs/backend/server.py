#!/usr/bin/env python3
"""Stand-in for the company backend, which can't be had here: a small working server for the calls
that the app's api/Api.kt makes.

It reads its employees, projects and planning from data.json beside this file, keeps sessions and
noted hours in memory, and listens on 127.0.0.1 at the port of the app's live_url string.
  POST /security  module=Employee  action=login (user_name, user_pass) | logout (id)
  POST /api       module=Planning  action=getPlanningForEmployee (id)
                  module=Project   action=getAll | addHours (content: NotedHours JSON)
Data calls need a live session token in the X-App-Session-Token header. Answers are JSON as
model/DefaultModel reads it: error, app_session_token, user, data.items.

Run: python3 stubs/backend/server.py
"""
import copy
import json
import os
import secrets
import threading
import xml.etree.ElementTree as ElementTree
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
STRINGS = os.path.join(HERE, "..", "..", "src", "main", "res", "values", "strings.xml")

with open(os.path.join(HERE, "data.json"), encoding="utf-8") as data_file:
    DATA = json.load(data_file)
SESSIONS = {}  # session token -> employee _id
LOCK = threading.Lock()


def live_url():
    for string in ElementTree.parse(STRINGS).getroot().iter("string"):
        if string.get("name") == "live_url":
            return urlparse(string.text.strip())
    raise SystemExit("live_url is missing from " + STRINGS)


def answer(error=None, token=None, user=None, items=None):
    body = {"error": error, "app_session_token": token, "data": {"items": items or []}}
    if user is not None:
        body["user"] = user
    return body


def public_employee(employee):
    return {k: v for k, v in employee.items() if k not in ("user_name", "password_hash")}


def planning_item(item):
    out = copy.deepcopy(item)
    out["project"] = next((p for p in DATA["projects"] if p["_id"] == item["project"]), {})
    return out


def login(fields, session):
    user_name, user_pass = fields.get("user_name", ""), fields.get("user_pass", "").lower()
    for employee in DATA["employees"]:
        if employee["user_name"].lower() == user_name.lower() and employee["password_hash"] == user_pass:
            token = secrets.token_hex(24)
            SESSIONS[token] = employee["_id"]
            return answer(token=token, user=public_employee(employee))
    return answer(error="Onjuist e-mailadres of wachtwoord.")


def logout(fields, session):
    # A session that has already ended has nothing left to end.
    if session is not None and session != fields.get("id"):
        return answer(error="U kunt alleen uzelf uitloggen.")
    for token in [t for t, employee_id in SESSIONS.items() if employee_id == session]:
        del SESSIONS[token]
    return answer()


def planning_for_employee(fields, session):
    if session != fields.get("id"):
        return answer(error="Geen toegang tot deze planning.")
    items = sorted((i for i in DATA["planning"] if i["employee"] == session), key=lambda i: i["start"])
    return answer(items=[planning_item(i) for i in items])


def all_projects(fields, session):
    return answer(items=DATA["projects"])


def add_hours(fields, session):
    try:
        noted = json.loads(fields.get("content", ""))
        hours = noted["hours"]
        item = next(i for i in DATA["planning"] if i["_id"] == noted["planning_item_id"])
    except (ValueError, KeyError, TypeError, StopIteration):
        return answer(error="De uren konden niet worden gelezen.")
    if item["employee"] != session:
        return answer(error="Geen toegang tot dit planningsitem.")
    fitting_ids = [f.get("id") for f in hours.get("machine_fitting", [])]
    item["hourRegistration"] = {
        "machine": item["machine"] if item["machine"]["_id"] == hours.get("machine", {}).get("id") else {},
        "machine_fitting": [f for f in item.get("machine_fitting", []) if f["_id"] in fitting_ids],
        "travel": int(hours.get("travel", 0)),
        "working": int(hours.get("working", 0)),
        "description": hours.get("description", ""),
    }
    return answer()


ROUTES = {
    ("/security", "Employee", "login"): (login, False),
    ("/security", "Employee", "logout"): (logout, False),
    ("/api", "Planning", "getPlanningForEmployee"): (planning_for_employee, True),
    ("/api", "Project", "getAll"): (all_projects, True),
    ("/api", "Project", "addHours"): (add_hours, True),
}


class Handler(BaseHTTPRequestHandler):
    base_path = ""

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        fields = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8")).items()}
        path = self.path.split("?")[0]
        if path.startswith(self.base_path):
            path = path[len(self.base_path):]
        route = ROUTES.get((path, fields.get("module"), fields.get("action")))
        if route is None:
            return self.send_json(404, answer(error="Onbekende aanroep."))
        handle, needs_session = route
        with LOCK:
            session = SESSIONS.get(self.headers.get("X-App-Session-Token", ""))
            if needs_session and session is None:
                return self.send_json(200, answer(error="Uw sessie is verlopen, log opnieuw in."))
            self.send_json(200, handle(fields, session))

    def send_json(self, status, body):
        data = json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def main():
    url = live_url()
    # live_url ends in /api; the server serves its parent path, so /api and /security both live.
    Handler.base_path = url.path[: -len("/api")] if url.path.endswith("/api") else ""
    server = ThreadingHTTPServer(("127.0.0.1", url.port or 80), Handler)
    print("backend stand-in listening on http://127.0.0.1:%d%s" % (server.server_port, Handler.base_path), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
