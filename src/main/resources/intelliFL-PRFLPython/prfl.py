# PRFL. Args: max|avg ochiai|tarantula
import glob, math, os, sys
import xml.etree.ElementTree as ET

div = lambda a, b: a / b if b else 0
FORMULAS = {'ochiai': lambda ef, ep, nf, np: div(ef, math.sqrt((ef + nf) * (ef + ep))),
            'tarantula': lambda ef, ep, nf, np: div(div(ef, ef + nf), div(ef, ef + nf) + div(ep, ep + np))}
aggregation, tech = sys.argv[1:]
if tech not in FORMULAS:
    sys.exit('Unknown specTech %s; known: %s' % (tech, ', '.join(FORMULAS)))
files = [f for f in ('../meth-cov.txt', '../stmt-cov.txt') if os.path.exists(f)]
if not files:
    sys.exit('No coverage: run meth-cov or stmt-cov first')
cov = {}
for t, *ids in map(str.split, open(max(files, key=os.path.getmtime))):
    cov.setdefault(t, set()).update(ids)
failed = set()
for kind in 'surefire', 'failsafe':
    for report in glob.glob('../../target/%s-reports/TEST-*.xml' % kind):
        for case in ET.parse(report).iter('testcase'):
            if case.find('failure') is not None or case.find('error') is not None:
                failed.add(case.get('classname') + '.' + case.get('name'))

def weights(tests):
    links = {t: list(cov[t]) for t in tests}
    for t in tests:
        for i in cov[t]:
            links.setdefault(i, []).append(t)
    rank = dict.fromkeys(links, 1)
    for _ in range(50):
        new = dict.fromkeys(links, 0.15)
        for n in links:
            for m in links[n]:
                new[m] += 0.85 * rank[n] / len(links[n])
        rank = new
    total = sum(rank[t] for t in tests)
    return {t: rank[t] * len(tests) / total for t in tests}

fails = weights([t for t in cov if t in failed])
passes = weights([t for t in cov if t not in failed])
scores = {}
for i in set().union(*cov.values()):
    ef = sum(w for t, w in fails.items() if i in cov[t])
    ep = sum(w for t, w in passes.items() if i in cov[t])
    scores.setdefault(i.split(':')[0], []).append(FORMULAS[tech](ef, ep, len(fails) - ef, len(passes) - ep))
ranking = sorted((-(sum(s) / len(s) if aggregation == 'avg' else max(s)), m) for m, s in scores.items())
text = ''.join('%.4f %s\n' % (-s, m) for s, m in ranking)
open('../prfl.txt', 'w').write(text)
print(text, end='')
