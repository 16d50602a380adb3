#!/bin/bash
# Android resource/AAR step for a Maven build (run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin listed the AAR files in target/android/aars-{main,test}.txt).
#   1. unpacks every AAR; classes.jar + libs/*.jar -> target/classes (AARs only in test scope -> target/test-classes)
#   2. copies each library res/ and the app res/, rewriting what Debian's aapt 1 (API 29) cannot read
#   3. links them with aapt -> target/android/resources.apk + app R.java (+ R.navigation alias)
#   4. writes one R class per library package (symbols from the AAR's R.txt, ids from the app's R.txt)
#   5. writes com/android/tools/test_config.properties for Robolectric (binary resources)
#   6. if <viewBinding> is true: writes ViewBinding classes <namespace>.databinding.*Binding for src/main/res/layout*
# usage: android-res.sh <basedir> <namespace> <minSdk> <targetSdk> [viewBinding]
set -euo pipefail
B=$1 NS=$2 MIN=$3 TARGET=$4 VIEWBINDING=${5:-false}
T=$B/target W=$B/target/android GEN=$B/target/generated-sources/aapt
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "android-res.sh needs Debian packages: apt-get install aapt android-framework-res" >&2; exit 1
fi
rm -rf "$W/res" "$GEN"; mkdir -p "$W/aar" "$W/res" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

# AAR files in the order their artifactId first appears in pom.xml (= resource precedence, as in Gradle)
ordered() { { tr ':' '\n' < "$1"; echo; } | while read -r f; do
  [ -n "$f" ] || continue; a=$(basename "$(dirname "$(dirname "$f")")")
  n=$(grep -n -m1 "<artifactId>$a</artifactId>" "$B/pom.xml" | cut -d: -f1 || true)
  echo "${n:-99999} $f"; done | sort -n -s -k1,1 | cut -d' ' -f2; }
unpack() { # <aar> <classes-dir>: unzip once into target/android/aar/<name>, copy its classes; prints the dir
  local d=$W/aar/$(basename "$1" .aar)
  if [ ! -f "$d/.done" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"; touch "$d/.done"; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi; done
  rm -rf "$2/module-info.class" "$2/META-INF/versions"; echo "$d"; }
MAIN=(); for f in $(ordered "$W/aars-main.txt"); do MAIN+=("$(unpack "$f" "$T/classes")"); done
for f in $(ordered "$W/aars-test.txt"); do grep -qF "$f" "$W/aars-main.txt" || unpack "$f" "$T/test-classes" >/dev/null; done

# public resources of the API 29 framework-res.apk that aapt links against
if [ ! -s "$W/framework-public.txt" ]; then
  aapt dump resources "$FW" | awk '/spec resource 0x01/ && /flags=0x4/ {sub(/:$/,"",$4); sub(/^android:/,"",$4); print $4}' > "$W/framework-public.txt"
fi

# rewrites for aapt 1, applied in place to a copied res dir or manifest (see ../android-build.md)
cat > "$W/aapt1-filter.pl" <<'PERL'
use strict; use warnings; use File::Find;
my ($target, $fwlist) = @ARGV; my (%fw, %macro, %unknown, @files);
open my $fh, '<', $fwlist or die; while (<$fh>) { chomp; $fw{$_} = 1 } close $fh;
find({ no_chdir => 1, wanted => sub { push @files, $_ if /\.xml$/ && -f } }, $target);
sub slurp { local $/; open my $f, '<', $_[0] or die "$_[0]: $!"; my $s = <$f>; close $f; $s }
for my $f (@files) { my $s = slurp($f); $macro{$1} = $2 while $s =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}gs }
for my $f (@files) {
  my $s = slurp($f); my $o = $s; my $values = $f =~ m{/values[^/]*/[^/]*$};
  $s =~ s{\s*<macro\s+name="[^"]+"\s*>.*?</macro>}{}gs;                       # aapt2 <macro>: inline it
  for (1..5) { last unless $s =~ s{\@macro/(\w+)}{exists $macro{$1} ? $macro{$1} : "\@macro/$1"}ge }
  $s =~ s{\@navigation/}{\@xml/}g;                                             # navigation graphs are linked as xml
  $s =~ s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;            # aapt2 <id name=""/>
  $s =~ s{<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>}{<item name="$1" type="dimen">$2</item>}g;   # 30% dimen
  $s =~ s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g; # format= on an android: attr
  $s =~ s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
  $s =~ s{="\@id/}{="\@+id/}g unless $values;                                  # @id/x used before @+id/x
  # android: attributes the API 29 framework lacks (e.g. lStar): a declare-styleable entry becomes the local
  # placeholder attr android_X (so R.styleable.Foo_android_X still exists); style items and XML attributes go
  $s =~ s{<attr\s+name="android:(\w+)"\s*/>}{$fw{"attr/$1"} ? $& : do { $unknown{$1} = 1; "<attr name=\"android_$1\"/>" }}ge;
  $s =~ s{\s*<item\s+name="android:(\w+)"[^>]*>.*?</item>}{$fw{"attr/$1"} ? $& : ''}gse;
  $s =~ s{\s+android:(\w+)="[^"]*"}{$fw{"attr/$1"} ? $& : ''}ge unless $values;
  if ($s ne $o) { open my $w, '>', $f or die; print $w $s; close $w }
}
if (%unknown) { open my $w, '>', "$target/values/aapt1-placeholder-attrs.xml" or die; print $w "<resources>\n";
  print $w "  <attr name=\"android_$_\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>\n" for sort keys %unknown;
  print $w "</resources>\n"; close $w }
PERL
stage() { # <res-dir> <copy>
  local d
  cp -r "$1" "$2"
  find "$2" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +  # API 30+ only
  for d in "$2"/navigation*; do  # aapt 1 has no navigation resource type
    if [ -d "$d" ]; then mkdir -p "$2/xml${d#"$2"/navigation}"; mv "$d"/* "$2/xml${d#"$2"/navigation}/"; rmdir "$d"; fi
  done
  perl "$W/aapt1-filter.pl" "$2" "$W/framework-public.txt"; }

SRES=(); ASSETS=()
if [ -d "$B/src/main/res" ]; then stage "$B/src/main/res" "$W/res/0-app"; SRES+=(-S "$W/res/0-app"); fi
if [ -d "$B/src/main/assets" ]; then ASSETS+=(-A "$B/src/main/assets"); fi
i=0; for d in "${MAIN[@]}"; do
  i=$((i+1))
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then stage "$d/res" "$W/res/$i-$(basename "$d")"; SRES+=(-S "$W/res/$i-$(basename "$d")"); fi
  if [ -d "$d/assets" ]; then ASSETS+=(-A "$d/assets"); fi
done

# manifest (also what Robolectric reads): AGP 8 manifests lack package= and <uses-sdk>; drop API 30+ attributes
perl -0pe "s{<manifest\\b(?![^>]*\\bpackage=)}{<manifest package=\"$NS\"}; s{(<manifest\\b[^>]*>)(?![\\s\\S]*<uses-sdk)}{\$1\n    <uses-sdk android:minSdkVersion=\"$MIN\" android:targetSdkVersion=\"$TARGET\"/>}" \
  "$B/src/main/AndroidManifest.xml" > "$W/AndroidManifest.xml"
perl "$W/aapt1-filter.pl" "$W/AndroidManifest.xml" "$W/framework-public.txt"

rm -f "$W/resources.apk"
aapt package -f -m --auto-add-overlay -M "$W/AndroidManifest.xml" -I "$FW" "${SRES[@]}" "${ASSETS[@]}" \
  -J "$GEN" --output-text-symbols "$W" -F "$W/resources.apk"

# R.navigation.* in the app's R (the graphs were linked as R.xml.*)
NAV=$(find "$B/src/main/res" -path '*/navigation*/*.xml' -printf '%f\n' 2>/dev/null | sed 's/\.xml$//' | sort -u || true)
if [ -n "$NAV" ]; then
  export NAVBODY=$(for n in $NAV; do awk -v n="$n" '$2=="xml" && $3==n {print "        public static final int " n "=" $4 ";"}' "$W/R.txt"; done)
  perl -0pi -e 's/\}\s*\z/    public static final class navigation {\n$ENV{NAVBODY}\n    }\n}\n/' "$GEN/${NS//.//}/R.java"
fi

# one R class per library package: the symbols of its AARs' R.txt, with the ids aapt assigned
LIBR=(); for d in "${MAIN[@]}"; do
  p=$(grep -o -m1 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2 || true)
  if [ -s "$d/R.txt" ] && [ -n "$p" ] && [ "$p" != "$NS" ]; then LIBR+=("$p=$d/R.txt"); fi
done
perl - "$W/R.txt" "$GEN" "${LIBR[@]}" <<'PERL'
use strict; use warnings; use File::Path qw(make_path);
my ($appR, $gen, @libs) = @ARGV; my (%v, %pkg);
open my $a, '<', $appR or die; while (<$a>) { $v{"$2 $3"} = [$1, $4] if /^(int(?:\[\])?) (\w+) (\w+) (.*)$/ } close $a;
for (@libs) { my ($p, $txt) = split /=/, $_, 2; open my $l, '<', $txt or die;
  while (<$l>) { next unless /^int(?:\[\])? (\w+) (\w+) /; my $e = $v{"$1 $2"} or next;
    $pkg{$p}{$1}{$2} = "$e->[0] $2 = " . ($e->[0] eq 'int' ? $e->[1] : "new int[]$e->[1]") } close $l }
for my $p (sort keys %pkg) { my $dir = "$gen/" . ($p =~ s{\.}{/}gr); make_path($dir);
  open my $o, '>', "$dir/R.java" or die; print $o "package $p;\n\npublic final class R {\n";
  for my $c (sort keys %{$pkg{$p}}) { print $o "  public static final class $c {\n";
    print $o "    public static final $pkg{$p}{$c}{$_};\n" for sort keys %{$pkg{$p}{$c}}; print $o "  }\n" }
  print $o "}\n"; close $o }
PERL

# ViewBinding classes (what AGP's viewBinding feature generates): one per layout name, fields for views with ids
if [ "$VIEWBINDING" = true ] && [ -d "$B/src/main/res" ]; then perl - "$B/src/main/res" "$NS" "$GEN" <<'PERL'
use strict; use warnings; use File::Path qw(make_path);
my ($res, $ns, $gen) = @ARGV; my %lay;
sub type_of { my ($t, $a) = @_; $t = $a->{'tools:viewBindingType'} // ($t eq 'view' ? $a->{class} : $t);
  if ($t eq 'include') { (my $l = $a->{layout} // return) =~ s{^\@layout/}{}; return "binding:$l" }
  return if $t =~ /^(fragment|merge|requestFocus|tag|layout)$/;
  return $t =~ /\./ ? $t : $t =~ /^(View|ViewGroup|ViewStub|SurfaceView|TextureView)$/ ? "android.view.$t"
       : $t eq 'WebView' ? 'android.webkit.WebView' : "android.widget.$t" }
sub cls { join('', map { ucfirst } split /_+/, shift) . 'Binding' }
sub camel { my @p = split /_+/, shift; join '', lc(shift @p), map { ucfirst } @p }
for my $f (glob("$res/layout*/*.xml")) {
  my ($name) = $f =~ m{([^/]+)\.xml$}; local $/; open my $h, '<', $f or die; my $s = <$h>; close $h;
  $s =~ s{<!--.*?-->}{}gs; $s =~ s{<\?.*?\?>}{}gs; my @tags;
  while ($s =~ m{<([A-Za-z][\w.:\$]*)((?:\s+[\w:.]+\s*=\s*"[^"]*")*)\s*/?>}g) { my $t = $1; my %a = $2 =~ /([\w:.]+)\s*=\s*"([^"]*)"/g; push @tags, [$t, \%a] }
  next unless @tags; my ($rt, $ra) = @{$tags[0]};
  next if $rt eq 'layout' || ($ra->{'tools:viewBindingIgnore'} // '') eq 'true';
  (my $nsdir = $ns) =~ s{\.}{/}g;
  next if -f "$res/../java/$nsdir/databinding/" . cls($name) . ".java";  # a binding class that src/main/java holds is not generated again
  my (%v, $rootid);
  for my $i (0 .. $#tags) { my ($t, $a) = @{$tags[$i]}; (my $id = $a->{'android:id'} // next) =~ s{^\@\+?id/}{} or next;
    my $ty = type_of($t, $a) // next; $v{$id} = $ty; $rootid = $id if $i == 0 }
  push @{$lay{$name}}, { root => $rt eq 'merge' ? 'merge' : type_of($rt, $ra) // 'android.view.View', rootid => $rootid, v => \%v } }
my $dir = "$gen/" . ($ns =~ s{\.}{/}gr) . "/databinding"; make_path($dir);
for my $name (sort keys %lay) { my @c = @{$lay{$name}}; my $C = cls($name);
  my %roots = map { $_->{root} => 1 } @c; my $merge = exists $roots{merge};
  my $root = $merge ? 'android.view.View' : keys %roots == 1 ? $c[0]{root} : 'android.view.View';
  my (%ty, %cnt); for my $c (@c) { for (keys %{$c->{v}}) { $cnt{$_}++; $ty{$_} = !defined $ty{$_} || $ty{$_} eq $c->{v}{$_} ? $c->{v}{$_} : 'android.view.View' } }
  my $rid = (grep { defined } map { $_->{rootid} } @c)[0];
  my (@fld, @bind);
  for my $id (sort keys %ty) { my $n = camel($id); my $opt = $cnt{$id} < @c; my $t = $ty{$id};
    if ($t =~ /^binding:(.*)/) { my $l = $1; next unless $lay{$l}; $t = "$ns.databinding." . cls($l);
      my $inc_merge = grep { $_->{root} eq 'merge' } @{$lay{$l}};
      push @bind, $inc_merge ? "    $t $n = $t.bind(rootView);"
        : "    android.view.View ${n}View = ViewBindings.findChildViewById(rootView, R.id.$id);\n" .
          ($opt ? "    $t $n = ${n}View == null ? null : $t.bind(${n}View);" : "    if (${n}View == null) throw missing(rootView, R.id.$id);\n    $t $n = $t.bind(${n}View);") }
    else { my $find = "ViewBindings.findChildViewById(rootView, R.id.$id)";
      $find = "rootView.getId() == R.id.$id ? ($t) rootView : $find" if defined $rid && $id eq $rid;
      push @bind, "    $t $n = $find;" . ($opt ? '' : "\n    if ($n == null) throw missing(rootView, R.id.$id);") }
    push @fld, [$t, $n, $opt] }
  open my $o, '>', "$dir/$C.java" or die;
  print $o "package $ns.databinding;\n\nimport androidx.annotation.NonNull;\nimport androidx.annotation.Nullable;\nimport androidx.viewbinding.ViewBinding;\nimport androidx.viewbinding.ViewBindings;\nimport $ns.R;\n\n";
  print $o "/** ViewBinding for R.layout.$name, generated by android-res.sh. */\npublic final class $C implements ViewBinding {\n  \@NonNull private final $root rootView;\n";
  print $o "  @" . ($_->[2] ? 'Nullable' : 'NonNull') . " public final $_->[0] $_->[1];\n" for @fld;
  print $o "\n  private $C(\@NonNull $root rootView" . join('', map { ", $_->[0] $_->[1]" } @fld) . ") {\n    this.rootView = rootView;\n";
  print $o "    this.$_->[1] = $_->[1];\n" for @fld;
  print $o "  }\n\n  \@Override \@NonNull public $root getRoot() { return rootView; }\n\n";
  if ($merge) { print $o "  \@NonNull public static $C inflate(\@NonNull android.view.LayoutInflater inflater, \@NonNull android.view.ViewGroup parent) {\n    if (parent == null) throw new NullPointerException(\"parent\");\n    inflater.inflate(R.layout.$name, parent);\n    return bind(parent);\n  }\n\n" }
  else { print $o "  \@NonNull public static $C inflate(\@NonNull android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }\n\n";
    print $o "  \@NonNull public static $C inflate(\@NonNull android.view.LayoutInflater inflater, \@Nullable android.view.ViewGroup parent, boolean attachToParent) {\n    android.view.View root = inflater.inflate(R.layout.$name, parent, false);\n    if (attachToParent) parent.addView(root);\n    return bind(root);\n  }\n\n" }
  print $o "  \@NonNull public static $C bind(\@NonNull android.view.View rootView) {\n" . join("\n", @bind) . "\n    return new $C(($root) rootView" . join('', map { ", $_->[1]" } @fld) . ");\n  }\n\n";
  print $o "  private static NullPointerException missing(android.view.View root, int id) {\n    return new NullPointerException(\"Missing required view with ID: \" + root.getResources().getResourceName(id));\n  }\n}\n";
  close $o }
PERL
fi

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$W/AndroidManifest.xml
android_resource_apk=$W/resources.apk
android_custom_package=$NS
EOF
echo "android-res: ${#MAIN[@]} AARs, $(( ${#SRES[@]} / 2 )) res dirs linked, ${#LIBR[@]} library R classes -> $W/resources.apk"
