# Stand-in for the app's servers: the public COVID API (/api/), the Pak Nigehban API (/nigehban/) and the web pages (/pages/).
import itertools
import json
import random
import secrets
import sys
from datetime import datetime
from html import escape
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlparse

DATA = json.loads(Path(__file__).with_name("data.json").read_text(encoding="utf-8"))
EXPIRES_IN = 86400

api_tokens = set()          # access tokens issued by POST /api/token
nigehban_tokens = {}        # access token -> userId, issued by applogin
refresh_tokens = {}         # refresh token -> userId
declared = {}               # id -> self-declared user {name, cnic, contactNo, lat, lng, typeId, code, verified}
push_tokens = {}            # push token -> notification status
patients = list(DATA["patients"])
user_ids = itertools.count(1001)  # ids of declared users, apart from the data file's center ids


def now():
    return datetime.now().strftime("%Y-%m-%dT%H:%M:%S")


def number(value, default=0):
    try:
        return float(value)
    except (TypeError, ValueError):
        return default


def integer(value, default=0):
    try:
        return int(value)
    except (TypeError, ValueError):
        return default


# ---- public API ----

def api_token(body):
    if body.get("grant_type") != "password" or not body.get("username") or not body.get("password"):
        return 400, {"error": "invalid_grant", "error_description": "The user name or password is incorrect."}
    token = secrets.token_urlsafe(24)
    api_tokens.add(token)
    return 200, {"token_type": "bearer", "access_token": token, "expires_in": EXPIRES_IN}


def api_statistics(body):
    return 200, {"success": True, "data": DATA["statistics"]}


def api_get_all(body):
    options = {key: [{"id": o["id"], "name": o["name"]} for o in items] for key, items in DATA["assessment"].items()}
    return 200, {"success": True, "data": options}


def api_assessment_result(body):
    weights = {o["id"]: o["weight"] for items in DATA["assessment"].values() for o in items}
    chosen = list(body.get("symptomId") or []) + list(body.get("preConditionId") or []) \
        + list(body.get("contactHistorieId") or []) + [body.get("feverId")]
    score = sum(weights.get(integer(i), 0) for i in chosen)
    text = [r["text"] for r in DATA["assessment_results"] if score >= r["from"]][-1]
    return 200, {"success": True, "data": text}


def api_save_convicted_user(body):
    cnic = str(body.get("cnic", ""))
    if any(u["cnic"] == cnic and u["verified"] for u in declared.values()):
        return 200, {"success": False, "msg": "This CNIC has already been declared.", "id": 0}
    uid = next(user_ids)
    code = "%04d" % random.randint(0, 9999)
    declared[uid] = {"name": body.get("name"), "cnic": cnic, "contactNo": body.get("contactNo"),
                     "lat": number(body.get("lat")), "lng": number(body.get("lng")),
                     "typeId": integer(body.get("typeId"), 3), "code": code, "verified": False}
    print("SMS to %s: your verification code is %s (user id %d)" % (body.get("contactNo"), code, uid), flush=True)
    return 200, {"success": True, "msg": "A verification code has been sent to your number.", "id": uid}


def api_verify_user(body):
    user = declared.get(integer(body.get("id")))
    if user is None or str(body.get("code")) != user["code"]:
        return 200, {"success": False, "msg": "The code is not correct.", "id": 0}
    user["verified"] = True
    return 200, {"success": True, "msg": "Your number has been verified.", "id": integer(body.get("id"))}


def api_update_convicted_user(body):
    user = declared.get(integer(body.get("id")))
    if user is None or not user["verified"]:
        return 200, {"success": False, "msg": "User not found."}
    user["lat"], user["lng"] = number(body.get("lat"), user["lat"]), number(body.get("lng"), user["lng"])
    return 200, {"success": True, "msg": "Location updated."}


def api_removed_convicted_user(body):
    if declared.pop(integer(body.get("id")), None) is None:
        return 200, {"success": False, "msg": "User not found."}
    return 200, {"success": True, "msg": "You have been marked as recovered."}


def api_get_centers(body):
    users = [{"centerId": uid, "Lat": u["lat"], "Long": u["lng"], "centerName": "Self Declared",
              "centerType": "Self Declared", "centerTypeId": 3}
             for uid, u in declared.items() if u["verified"]]
    return 200, {"success": True, "data": DATA["centers"] + users}


def api_save_token(body):
    push_tokens[body["newtoken"]] = push_tokens.pop(body.get("oldtoken"), True)
    return 200, {"success": True, "msg": "Token saved."}


def api_update_notification(body):
    token = body.get("token")
    if token not in push_tokens:
        return 404, {"success": False, "msg": "Token not found."}
    push_tokens[token] = body.get("status") in (True, "true", "True", 1, "1")
    return 200, {"success": True, "msg": "Notifications turned %s." % ("on" if push_tokens[token] else "off")}


def api_get_videos(body):
    return 200, {"success": True, "data": DATA["videos"]}


# ---- Pak Nigehban API ----

def user_tokens(account):
    access, refresh = secrets.token_urlsafe(24), secrets.token_urlsafe(24)
    nigehban_tokens[access] = account["userId"]
    refresh_tokens[refresh] = account["userId"]
    return 200, {"token_type": "bearer", "access_token": access, "refresh_token": refresh, "expires_in": EXPIRES_IN,
                 "userName": account["userName"], "userEmail": account["userEmail"], "userId": account["userId"]}


def nigehban_login(body):
    grant = body.get("grant_type")
    if grant == "password":
        for account in DATA["accounts"]:
            if account["userEmail"].lower() == str(body.get("username", "")).lower() \
                    and account["password"] == body.get("password"):
                return user_tokens(account)
        return 400, {"error": "The user name or password is incorrect."}
    if grant == "refresh_token":
        uid = refresh_tokens.pop(body.get("refresh_token"), None)
        account = next((a for a in DATA["accounts"] if a["userId"] == uid), None)
        if account:
            return user_tokens(account)
        return 400, {"error": "The refresh token is not valid."}
    return 400, {"error": "unsupported_grant_type"}


def nigehban_hospitals(body):
    return 200, {"status": True, "data": DATA["hospitals"]}


def patient_json(p):
    return {k: p.get(k) for k in ("id", "name", "contact", "address", "createdDate", "lat", "lng")}


def nigehban_patients(body):
    uid = integer(body.get("userId"))
    return 200, {"status": True, "data": [patient_json(p) for p in patients if p["userId"] == uid]}


def nigehban_save_patient(body):
    if not isinstance(body, list):
        return 200, {"status": False, "msg": "No patients were sent.", "notAdded": []}
    not_added, added = [], 0
    for p in body:
        cnic = str(p.get("cnic", ""))
        if any(q["cnic"] == cnic for q in patients):
            not_added.append(cnic)
            continue
        patients.append({"id": max([q["id"] for q in patients] + [0]) + 1, "name": p.get("name"),
                         "contact": p.get("contact"), "cnic": cnic, "address": p.get("address"),
                         "createdDate": now(), "lat": number(p.get("lat")), "lng": number(p.get("lng")),
                         "userId": integer(p.get("userId"))})
        added += 1
    return 200, {"status": True, "msg": "%d patient(s) saved." % added, "notAdded": not_added}


def nigehban_update_patient(body):
    patient = next((p for p in patients if p["id"] == integer(body.get("patientId"))), None)
    if patient is None:
        return 200, {"status": False, "msg": "Patient not found."}
    for key in ("name", "contact", "address"):
        if key in body:
            patient[key] = body[key]
    patient["lat"], patient["lng"] = number(body.get("lat"), patient["lat"]), number(body.get("lng"), patient["lng"])
    return 200, {"status": True, "msg": "Patient updated."}


# ---- pages ----

def page(name):
    spec = DATA["pages"].get(name)
    if spec is None:
        return None
    body = spec["body"]
    if name == "tracker":
        stats = DATA["statistics"]
        rows = [("Confirmed cases", stats["cases"]), ("Deaths", stats["deaths"]), ("Recovered", stats["recovered"]),
                ("Cases in 24 hours", stats["today_cases"]), ("Deaths in 24 hours", stats["today_deaths"]),
                ("Critical", stats["critical"])] + [(k.upper(), v) for k, v in stats["provinces"].items()]
        body += "<table>" + "".join("<tr><td>%s</td><td>%s</td></tr>" % (escape(k), v) for k, v in rows) + "</table>"
    return ("<!DOCTYPE html><html dir='%s'><head><meta charset='utf-8'>"
            "<meta name='viewport' content='width=device-width, initial-scale=1'><title>%s</title></head>"
            "<body style='font-family:sans-serif;padding:12px'><h2>%s</h2>%s</body></html>"
            % (spec.get("dir", "ltr"), escape(spec["title"]), escape(spec["title"]), body))


# ---- routing ----

# path -> (handler, token store the Authorization header is checked against, or None)
ROUTES = {
    "/api/token": (api_token, None),
    "/api/statistics": (api_statistics, None),
    "/api/GetAll": (api_get_all, api_tokens),
    "/api/GetAssessmentResult": (api_assessment_result, api_tokens),
    "/api/SaveConvictedUser": (api_save_convicted_user, api_tokens),
    "/api/VerifyUser": (api_verify_user, api_tokens),
    "/api/UpdateConvictedUser": (api_update_convicted_user, api_tokens),
    "/api/RemovedConvictedUser": (api_removed_convicted_user, api_tokens),
    "/api/GetCenters": (api_get_centers, api_tokens),
    "/api/SaveToken": (api_save_token, api_tokens),
    "/api/UpdateNotification": (api_update_notification, api_tokens),
    "/api/GetVideos": (api_get_videos, api_tokens),
    "/nigehban/applogin": (nigehban_login, None),
    "/nigehban/Api/CovidEmergency/AllHospitals": (nigehban_hospitals, nigehban_tokens),
    "/nigehban/Api/CovidEmergency/AllPatients": (nigehban_patients, nigehban_tokens),
    "/nigehban/Api/CovidEmergency/SavePatient": (nigehban_save_patient, nigehban_tokens),
    "/nigehban/Api/CovidEmergency/UpdatePatient": (nigehban_update_patient, nigehban_tokens),
}


class Handler(BaseHTTPRequestHandler):

    def log_message(self, fmt, *args):
        print("%s %s" % (self.log_date_time_string(), fmt % args), flush=True)

    def read_body(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        if raw.lstrip().startswith(("{", "[")):
            return json.loads(raw)
        return {k: v[0] for k, v in parse_qs(raw).items()}

    def send(self, code, content, content_type="application/json; charset=utf-8"):
        data = (json.dumps(content) if content_type.startswith("application/json") else content).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def handle_request(self):
        path = urlparse(self.path).path
        if path.startswith("/pages/") and path.endswith(".html"):
            html = page(path[len("/pages/"):-len(".html")])
            if html is None:
                return self.send(404, "<h1>Not found</h1>", "text/html; charset=utf-8")
            return self.send(200, html, "text/html; charset=utf-8")
        if path not in ROUTES:
            return self.send(404, {"success": False, "msg": "Not found."})
        handler, tokens = ROUTES[path]
        if tokens is not None and self.headers.get("Authorization", "").split(" ")[-1] not in tokens:
            return self.send(401, {"message": "Authorization has been denied for this request."})
        try:
            body = self.read_body()
        except ValueError:
            return self.send(400, {"success": False, "msg": "The body is not valid JSON."})
        self.send(*handler(body))

    do_GET = handle_request
    do_POST = handle_request


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    print("Stand-in server on http://127.0.0.1:%d/ (api/, nigehban/, pages/)" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
