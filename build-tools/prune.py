#!/usr/bin/env python3
# Usage: python3 build-tools/prune.py [checkout]  -- keeps build-excluded.txt in step with what compiles (adds only; start from an empty list to re-check every file).
"""Fixpoint: compile; every source file with a compile error goes into build-excluded.txt; repeat."""
import fcntl, os, re, subprocess, sys
root = sys.argv[1] if len(sys.argv) > 1 else os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
lst = os.path.join(root, 'build-excluded.txt')
_lock = open(os.path.join(root, '.prune.lock'), 'w')
fcntl.flock(_lock, fcntl.LOCK_EX)  # one prune per worktree at a time
def load():
    d = {}
    for l in open(lst):
        l = l.rstrip('\n')
        if l.strip() and not l.startswith('#'):
            p, _, r = l.partition('  ')
            d[p.strip()] = r.strip()
    return d
def save(d):
    with open(lst, 'w') as f:
        f.write('# First-commit source files (under src/main/java) not in the build yet, each with the reason.\n')
        for p in sorted(d): f.write(f'{p}  {d[p]}\n')
for it in range(40):
    r = subprocess.run(['mvn', '-B', '-ntp', 'compile', '-Dmaven.compiler.showWarnings=false'], cwd=root, capture_output=True, text=True)
    out = r.stdout + r.stderr
    if r.returncode == 0:
        print('compiled OK after', it, 'rounds'); break
    bad = {}
    for m in re.finditer(r'^(?:e: |\[ERROR\] )(?:file://)?(\S*?selected-src/(\S+?\.(?:kt|java)))[:\s]\S*\s*(.*)$', out, re.M):
        rel = m.group(2); msg = m.group(3).strip()
        bad.setdefault(rel, msg[:140])
    if not bad:
        print(out[-4000:]); sys.exit(1)
    d = load()
    for k, v in bad.items(): d[k] = 'does not compile yet: ' + v
    save(d)
    print('round', it, 'excluded', len(bad), 'now', len(d), flush=True)
