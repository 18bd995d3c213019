#!/usr/bin/env bash
# Finds the compile set: compiles every source with javac, leaves out each file that has an error,
# and repeats until what is left compiles. It then writes the files left out into pom.xml's exclude
# list and README.md's "Not yet in the build" list (between their markers), each with what it
# still needs. Run it after `mvn generate-sources` whenever a file may have come into the build.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
w=$(mktemp -d)
trap 'rm -rf "$w"' EXIT
mvn -q -B dependency:build-classpath -Dmdep.outputFile="$w/cp" >/dev/null
find src/main/java -name '*.java' | sort > "$w/set"
find target/generated-sources/r -name '*.java' > "$w/r"
: > "$w/why"
while :; do
  rm -rf "$w/out"; mkdir "$w/out"
  javac -nowarn -Xmaxerrs 1000000 -proc:none -encoding UTF-8 -d "$w/out" \
    -cp "target/classes:$(cat "$w/cp")" @"$w/set" @"$w/r" > "$w/log" 2>&1 || true
  # file<TAB>reason: the missing classes it names, else its first error.
  python3 - "$w/log" >> "$w/why" <<'PY'
import re, sys
why = {}
lines = open(sys.argv[1], encoding='utf-8', errors='replace').read().splitlines()
for i, l in enumerate(lines):
    m = re.match(r'(src/main/java/\S+\.java):\d+: error: (.*)', l)
    if not m:
        continue
    f, msg = m.groups()
    d = why.setdefault(f, [[], msg])
    for k in lines[i + 1:i + 4]:
        s = re.match(r'\s+symbol:\s+(class|variable|method) (\w+)', k)
        if s:
            name = s.group(2)
            if s.group(1) == 'variable' and re.search(r'\bR\.\w+\.' + name, ' '.join(lines[i:i + 2])):
                name = 'R.' + re.search(r'\bR\.(\w+)\.' + name, ' '.join(lines[i:i + 2])).group(1) + '.' + name
            if s.group(1) != 'method' and name not in d[0]:
                d[0].append(name)
            break
for f, (names, msg) in why.items():
    print('%s\t%s' % (f, 'needs ' + ', '.join(names[:6]) + (' ...' if len(names) > 6 else '') if names else msg[:120]))
PY
  bad=$(cut -f1 "$w/why" | sort -u)
  left=$(comm -23 "$w/set" <(echo "$bad"))
  [ "$(echo "$left" | wc -l)" = "$(wc -l < "$w/set")" ] && break
  echo "$left" > "$w/set"
done
echo "in the build: $(wc -l < "$w/set") files; left out: $(cut -f1 "$w/why" | sort -u | wc -l)"

# The first reason a file met is the one kept.
sort -t$'\t' -k1,1 -s "$w/why" | awk -F'\t' '!seen[$1]++' > "$w/why1"
python3 - "$w/why1" <<'PY'
import re, sys
rows = [l.rstrip('\n').split('\t', 1) for l in open(sys.argv[1], encoding='utf-8')]
def put(path, begin, end, body):
    text = open(path, encoding='utf-8').read()
    a, b = text.index(begin) + len(begin), text.index(end)
    open(path, 'w', encoding='utf-8').write(text[:a] + body + text[b:])
ex = ''.join('\n            <exclude>%s</exclude>' % f[len('src/main/java/'):] for f, _ in rows)
put('pom.xml', '<!-- BEGIN not-in-build -->', '<!-- END not-in-build -->', ex + '\n            ')
# A reason written by hand (anything but a bare list of the names it needs) is kept while the file stays out.
kept = {f: r for f, r in re.findall(r'^- `([^`]+)`: (.*)$', open('README.md', encoding='utf-8').read(), re.M)
        if not re.fullmatch(r'needs [\w.$]+(, [\w.$]+)*( \.\.\.)?', r)}
md = ''.join('- `%s`: %s\n' % (f[len('src/main/java/'):], kept.get(f[len('src/main/java/'):], r)) for f, r in rows)
put('README.md', '<!-- BEGIN not-in-build -->\n', '<!-- END not-in-build -->', md)
PY
