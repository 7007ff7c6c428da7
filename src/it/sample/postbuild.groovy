def dir = new File(basedir, 'intelliFL')
['stmt-cov': /sample\.Calc\.max:12/, 'meth-cov': /sample\.Calc\.max/].each { level, bug ->
    def lines = new File(dir, level + '.txt').readLines()*.split(' ')
    assert lines.size() == 3
    assert lines.find { it[0] == 'sample.CalcTest.max' }.any { it ==~ bug }
    assert !lines*.tail().flatten().any { it.contains('Test') }
}
assert new File(basedir, 'build.log').readLines().find { it ==~ /\d\.\d+ .*/ } == '0.5430 sample.Calc.max'
assert new File(dir, 'prfl.txt').readLines()[0] == '0.7071 sample.Calc.max'
