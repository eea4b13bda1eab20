#!/usr/bin/env python3
"""Recompute the compiler excludes of pom.xml: the largest set of sources under src/main/java and
stubs/java that compiles on its own stays in, every file with an error (or that needs one) goes
to the list. Run from the repo root after `mvn -q generate-sources` (it needs the aapt R classes
and the unpacked AAR classes of the build directory, default target/).
  python3 .ci/sync-excludes.py [BUILD_DIR] [--check]   --check: only print, do not rewrite pom.xml"""
import os, re, subprocess, sys, tempfile
args = [a for a in sys.argv[1:] if not a.startswith('--')]
check = '--check' in sys.argv
build = os.path.abspath(args[0] if args else 'target')
tmp = tempfile.mkdtemp(prefix='excludes-')
cpfile = os.path.join(tmp, 'cp.txt')
subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-DincludeScope=compile', '-DexcludeTypes=aar',
                '-Dmdep.outputFile=' + cpfile, '-Dbuild.dir=' + build], check=True, stdout=subprocess.DEVNULL)
cp = open(cpfile).read().strip().split(':')
cp.append(os.path.join(build, 'classes'))
srcs = []
for d in ['src/main/java', 'stubs/java', os.path.join(build, 'generated-sources/aapt')]:
    for dp, _, fs in os.walk(d):
        srcs += [os.path.join(dp, f) for f in fs if f.endswith('.java')]
gen = [s for s in srcs if s.startswith(build)]
cand = [s for s in srcs if not s.startswith(build)]
excluded = set()
first = True
while True:
    files = [s for s in cand if s not in excluded] + gen
    lst = os.path.join(tmp, 'files.txt')
    open(lst, 'w').write('\n'.join(files))
    r = subprocess.run(['javac', '--release', '8', '-nowarn', '-proc:none', '-encoding', 'UTF-8',
                        '-Xmaxerrs', '100000', '-d', os.path.join(tmp, 'out'), '-cp', ':'.join(cp), '@' + lst],
                       capture_output=True, text=True)
    if first:
        open(os.path.join(tmp, 'errors.log'), 'w').write(r.stderr)
        print('javac errors of the whole tree:', os.path.join(tmp, 'errors.log'))
        first = False
    bad = {os.path.relpath(m.group(1)) for m in re.finditer(r'^(\S+\.java):\d+: error', r.stderr, re.M)}
    bad = {b for b in bad if not os.path.abspath(b).startswith(build)}
    if r.returncode == 0 or not bad:
        if r.returncode != 0:
            sys.exit('errors outside the sources:\n' + r.stderr[-3000:])
        break
    excluded |= bad
rel = sorted(e.split('/java/', 1)[1] for e in excluded)
new = [e for e in sorted(excluded) if not e.startswith('src/main/java/')]
print('%d of %d files excluded' % (len(rel), len(cand)))
for n in new:
    print('  not a first-commit file, does not compile:', n)
if not check:
    p = open('pom.xml').read()
    block = '<excludes><!-- not-compiling -->\n' + ''.join(
        '            <exclude>%s</exclude>\n' % r for r in rel) + '          </excludes>'
    p = re.sub(r'<excludes><!-- not-compiling -->.*?</excludes>', lambda m: block, p, flags=re.S)
    open('pom.xml', 'w').write(p)
