"""Stand-in for the app's backend, written for local runs and tests (started by stubs/run).

Serves http on 127.0.0.1:80 and https on 127.0.0.1:443 (cert from target/stub/), routing on the Host header;
data comes from stubs/data.json, votes, accounts, tokens and SMS codes live in memory."""
import json, os, re, secrets, ssl, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '..', 'target', 'stub')
D = json.load(open(os.path.join(HERE, 'data.json'), encoding='utf-8'))
POSTS = {p['id']: p for p in D['posts']}
CHANS = {urlsplit(c['url']).path.rstrip('/') or '/': c for c in D['channels']}
ACCOUNTS = D['accounts']
TOKENS, CODES, LOCK = {}, {}, threading.Lock()
UNAUTH = {'message': 'Unauthenticated.'}


def post_json(p):
    f, img = p.get('file'), p.get('image') and 'http://channel.example/images/' + p['image']
    return {'id': p['id'], 'author': p['author'], 'email': p['email'], 'content': p['content'], 'date': p['date'],
            'likes': str(p['likes']), 'dislike': str(p['dislike']), 'imageid': str(p['id']),
            'imagepreview': img or 'null', 'image': img or 'null',
            'fileURL': f and json.dumps({'name': f, 'size': '1 kb', 'url': 'http://channel.example/files/' + f})}


def feed(ps):
    return {'message': 'ok', 'data': [post_json(p) for p in sorted(ps, key=lambda p: -p['id'])]}


def login(a):
    t = secrets.token_hex(20)
    TOKENS[t] = a
    return {'message': 'ok', 'data': [dict({k: a[k] for k in ('id', 'name', 'email', 'phone')}, api_token=t)]}


def route(host, path, q, headers):
    if host in ('feed-host.example', 'api.example'):
        if path == '/get_category.php':
            return 200, [{k: c[k] for k in ('id', 'channelName', 'url')} for c in D['channels'] if c['lan'] == q.get('lan')]
        if path == '/get_language.php':
            return 200, D['languages']
        if path == '/likereview.php':
            ids = [int(i) for i in q.get('id', '').split(',') if i.strip().isdigit()]
            return 200, [{'id': i, 'likes': POSTS[i]['likes'], 'dislike': POSTS[i]['dislike']} for i in ids if i in POSTS]
        if path == '/':
            return 200, feed(POSTS.values())
    elif host == 'alvilor.example':
        phone, pw, acc = q.get('phone', ''), q.get('password', ''), None
        for a in ACCOUNTS:
            if phone and a['phone'] == phone:
                acc = a
        if path == '/':
            return (200, feed(POSTS.values())) if headers.get('api_token') in TOKENS else (401, UNAUTH)
        if path == '/login':
            if not phone or not pw:
                return 422, {'message': 'Phone and password are required.'}
            if not acc or acc.get('password') != pw:
                return 401, {'message': 'Wrong phone or password.'}
            return 200, login(acc)
        if path == '/sms/send':
            if not phone:
                return 422, {'message': 'Phone is required.'}
            if q.get('type') == '1' and not acc:
                return 404, {'message': 'No account for this phone.'}
            code = CODES[phone] = str(10000 + secrets.randbelow(90000))
            print(f'SMS code for {phone}: {code}', flush=True)
            return 200, {'message': 'sent', 'data': []}
        if path == '/sms/confirm':
            if not phone or not q.get('code'):
                return 422, {'message': 'Phone and code are required.'}
            if CODES.get(phone) != q['code']:
                return 400, {'message': 'Wrong code.'}
            del CODES[phone]
            if not acc:
                acc = {'id': len(ACCOUNTS) + 1, 'name': '', 'email': '', 'phone': phone, 'password': None}
                ACCOUNTS.append(acc)
            return 200, login(acc)
        if path == '/register':
            t = q.get('api_token')
            if t not in TOKENS:
                return 401, UNAUTH
            if not q.get('name') or not pw:
                return 422, {'message': 'Name and password are required.'}
            a = TOKENS[t]
            a['name'], a['password'] = q['name'], pw
            return 200, {'message': 'ok', 'data': [dict({k: a[k] for k in ('id', 'name', 'email', 'phone')}, api_token=t)]}
    elif host == 'channel.example':
        if path.startswith('/files/'):
            return 200, (f'{path[7:]}: generated stub file.\n' * 40).encode()
        if path.startswith('/images/') and os.path.isfile(os.path.join(HERE, os.path.basename(path))):
            return 200, open(os.path.join(HERE, os.path.basename(path)), 'rb').read()
        m = re.fullmatch(r'(.*?)/like/(\d+)', path)
        c = CHANS.get((m.group(1) if m else path).rstrip('/') or '/')
        if not c:
            return 404, {'message': 'No such channel.'}
        if m:
            p = POSTS.get(int(m.group(2)))
            if not p:
                return 404, {'message': 'No such post.'}
            d = q.get('desire')
            if d in ('1', '3'):
                p['likes'] += 1
            if d in ('2', '4'):
                p['dislike'] += 1
            if d == '3':
                p['dislike'] = max(0, p['dislike'] - 1)
            if d == '4':
                p['likes'] = max(0, p['likes'] - 1)
            return 200, [{'id': p['id'], 'like': p['likes'], 'dislike': p['dislike']}]
        before = int(q['id']) if q.get('id') else None
        ps = [p for p in POSTS.values() if p['ch'] == c['id'] and (before is None or p['id'] < before)]
        r = feed(ps)
        r['data'] = r['data'][:5]
        return 200, r
    return 404, {'message': 'Not found.'}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        path, _, query = self.path.partition('?')
        q = {k: v[-1] for k, v in parse_qs(query).items()}
        n = int(self.headers.get('Content-Length') or 0)
        if n:
            q.update((k, v[-1]) for k, v in parse_qs(self.rfile.read(n).decode('utf-8')).items())
        host = (self.headers.get('Host') or '').split(':')[0].lower()
        with LOCK:
            code, body = route(host, re.sub('/+', '/', path), q, self.headers)
        ctype = 'image/png' if path.endswith('.png') else 'text/plain; charset=utf-8'
        if not isinstance(body, bytes):
            body, ctype = json.dumps(body, ensure_ascii=False).encode('utf-8'), 'application/json; charset=utf-8'
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    do_POST = do_GET


if __name__ == '__main__':
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(os.path.join(OUT, 'cert.pem'), os.path.join(OUT, 'key.pem'))
    tls = ThreadingHTTPServer(('127.0.0.1', 443), Handler)
    tls.socket = ctx.wrap_socket(tls.socket, server_side=True, do_handshake_on_connect=False)
    plain = ThreadingHTTPServer(('127.0.0.1', 80), Handler)
    threading.Thread(target=tls.serve_forever, daemon=True).start()
    print('stub backend on 127.0.0.1:80 and :443', flush=True)
    plain.serve_forever()
